package com.hp.mx.portal.settings;

import com.hp.mx.usermanager.MxUser;

// sort user objects by name
class MxUserComparator implements java.util.Comparator {

  /**
   * Never returns 0: names that compare equal give -1 either way round, so equal-named users have
   * no fixed relative order.
   */
  public int compare(Object user1, Object user2)
  {
    if (((MxUser)user1).getNameString().compareToIgnoreCase(((MxUser)user2).getNameString()) > 0) {
      return(1);
    } else {
      return(-1);
    }
  }

  public boolean equals(Object o1)
  {
    // Defers to the other object's equals, so this is never equal to anything other comparators
    // would not also call equal.
    return(o1.equals(this));
  }
}
