package com.hp.mx.portal.settings;

import com.hp.mx.rolemanager.MxRole;

import java.util.Comparator;

/**
 * Sorts roles by name for the all-roles table. The elements must be MxRole.
 */
public class MxRoleComparator implements Comparator {


	/** Orders roles by name, ignoring case. */

public int compare( Object obj1, Object obj2 )
{
	  // Returns only 1 or -1, never 0. The name comparison ignores case.
	  if( ((MxRole)obj1).getNameString().compareToIgnoreCase(((MxRole)obj2).getNameString()) > 0)
	    return 1;
	  else
	  return -1;
}

/** Returns whether this aComparator is equal to another object. */
public boolean equals( Object userObj )
{
	// Equality is decided by the other object's equals method.
	return userObj.equals( this );
}

}
