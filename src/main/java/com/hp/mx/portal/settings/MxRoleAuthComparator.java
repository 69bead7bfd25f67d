package com.hp.mx.portal.settings;

import com.hp.mx.securitymanager.MxAuthorization;
import com.hp.mx.securitymanager.MxNodeAuthorization;
import com.hp.mx.securitymanager.MxNodeGroupAuthorization;

import java.util.Comparator;

/**
 * Sorts role authorizations by user name, then by target. Node entries and node-group entries are
 * ordered by kind, and entries of the same kind are ordered by name.
 */
class MxRoleAuthComparator implements Comparator {


	/** Orders authorizations by user name, then by type and node or node group name. */

public int   compare(  Object obj1,
									  Object obj2 )
{
	  // A null user name object throws here, before any comparison.
	  String user1 = new String(((MxAuthorization)obj1).getUserName().toString());
	  String user2 = new String(((MxAuthorization)obj2).getUserName().toString());
	  MxAuthorization  ob1 = (MxAuthorization)obj1;
	  MxAuthorization  ob2 = (MxAuthorization)obj2;


	  // first sort by User name
	  if( user1.compareToIgnoreCase(user2) > 0)
		   return 1;
	  else if( user1.compareToIgnoreCase(user2) < 0)
		   return -1;


	  // second level is to sort by a type(node is first, then node-group) and then a name test
		  // test to see which auth object is node or ngroup

		  if(ob1 instanceof MxNodeAuthorization && ob2 instanceof MxNodeAuthorization)
		  {
			 // The node names are compared ignoring case.
			 String node1 = new String(((MxNodeAuthorization)ob1).getNodeName().toString());
			 String node2 = new String(((MxNodeAuthorization)ob2).getNodeName().toString());
			 return node1.compareToIgnoreCase(node2);
		  }
          else
		  if(ob1 instanceof MxNodeGroupAuthorization && ob2 instanceof MxNodeGroupAuthorization)
		  {
			 // Node-group names are compared the same way. Every other mix of types falls through
			 // to the checks below.
			 String group_node1 = new String(((MxNodeGroupAuthorization)ob1).getNodeGroupName().toString());
			 String group_node2 = new String(((MxNodeGroupAuthorization)ob2).getNodeGroupName().toString());
			 return group_node1.compareToIgnoreCase(group_node2);
		  }
		  else
		  if( ob1 instanceof MxNodeAuthorization && ob2 instanceof MxNodeGroupAuthorization)
		     return 1;
		  else return -1;


}

/** Returns whether this aComparator is equal to another object. */
public boolean equals( Object userObj )
{
	// A comparator is equal only to itself.
	return userObj == this;
}

}
