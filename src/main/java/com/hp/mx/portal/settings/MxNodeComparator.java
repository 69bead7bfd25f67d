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
	  return ((MxNode)obj1).getNameString().compareToIgnoreCase(((MxNode)obj2).getNameString());
}

/** Returns whether this aComparator is equal to another object. */
public boolean equals( Object userObj )
{
	// A comparator is equal only to itself.
	return userObj == this;
}

}
