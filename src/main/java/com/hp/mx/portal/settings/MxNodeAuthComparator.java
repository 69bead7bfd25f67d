package com.hp.mx.portal.settings;

import com.hp.mx.securitymanager.MxAuthorization;

import java.util.Comparator;

/**
 * Sorts authorization rows for the per-node table. Objects passed in must be MxAuthorization, or
 * the cast throws ClassCastException.
 */
class MxNodeAuthComparator implements Comparator {

	/** Orders authorizations by user name, then by role name, ignoring case. */

public int   compare(  Object obj1,
					   Object obj2 )
{
	  // The user and role names are read up front for both sides, so a null name object throws
	  // before any comparison is made.
	  String user1 = new String(((MxAuthorization)obj1).getUserName().toString());
	  String user2 = new String(((MxAuthorization)obj2).getUserName().toString());
	  String role1   = new String(((MxAuthorization)obj1).getRoleName().toString());
	  String role2   = new String(((MxAuthorization)obj2).getRoleName().toString());

	  // first sort by User name
	  if( user1.compareToIgnoreCase(user2) > 0)
		   return 1;
	  else if( user1.compareToIgnoreCase(user2) < 0)
		   return -1;

	  // second level is to sort by role
	  else
		   return role1.compareToIgnoreCase(role2);
}

/** Returns whether this aComparator is equal to another object. */
public boolean equals( Object userObj )
{
	// A comparator is equal only to itself.
	return userObj == this;
}

}
