package com.hp.mx.portal.settings;

import com.hp.mx.usermanager.MxUser;

// sort user objects by name
class MxUserComparator implements java.util.Comparator {

  /**
   * Names that differ only in case compare equal.
   */
  public int compare(Object user1, Object user2)
  {
    return(((MxUser)user1).getNameString().compareToIgnoreCase(((MxUser)user2).getNameString()));
  }

  public boolean equals(Object o1)
  {
    // A comparator is equal only to itself.
    return(o1 == this);
  }
}
