package com.hp.mx.portal.settings;

import com.hp.mx.nodemanager.MxNode;

import java.util.Comparator;

/**
 * Sorts nodes by name for the all-nodes table. The elements must be MxNode.
 */
class MxNodeComparator implements Comparator {


	/** Orders nodes by name, ignoring case. */

public int   compare(  Object obj1,
                                              Object obj2 )
{
	  // Returns only 1 or -1, never 0.
	  if( ((MxNode)obj1).getNameString().compareToIgnoreCase(((MxNode)obj2).getNameString()) > 0)
	    return 1;
	  else return -1;
}

/** Returns whether this aComparator is equal to another object. */
public boolean equals( Object userObj )
{
	// Equality is decided by the other object's equals method.
	return userObj.equals( this );
}

}
