package com.hp.mx.portal.settings;

import com.hp.mx.securitymanager.MxAuthorization;

import java.util.Comparator;

/** 
 * Compare two users with authorizations to the same node group; 
 * Compares the user name or the role name; user name compared first.
 */
class MxGroupAuthComparator implements Comparator {

    /**
     * Orders by user name, ignoring case, then by role name, ignoring case. The result is 0 only
     * when both names match apart from case.
     */
    public int compare( Object iObj1, Object iObj2 ) {
        String user1 = new String( ((MxAuthorization)iObj1).getUserName().toString() );
        String user2 = new String( ((MxAuthorization)iObj2).getUserName().toString() );       
        String role1 = new String( ((MxAuthorization)iObj1).getRoleName().toString() );
        String role2 = new String( ((MxAuthorization)iObj2).getRoleName().toString() );

        if (user1.compareToIgnoreCase(user2) > 0)
            return 1;
        else if (user1.compareToIgnoreCase(user2) < 0)
            return -1;

        return role1.compareToIgnoreCase(role2);
    }

    /**
     * Equal only to this same instance.
     */
    public boolean equals( Object iObj ){
        return iObj == this;
    }
}
