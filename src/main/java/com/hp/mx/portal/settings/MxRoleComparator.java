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
	  // The name comparison ignores case.
	  return ((MxRole)obj1).getNameString().compareToIgnoreCase(((MxRole)obj2).getNameString());
}

/** Returns whether this aComparator is equal to another object. */
public boolean equals( Object userObj )
{
	// A comparator is equal only to itself.
	return userObj == this;
}

}
