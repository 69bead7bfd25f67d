package com.hp.mx.portal.settings;

import com.hp.mx.securitymanager.MxAuthorization;

import java.util.Comparator;

/** 
 * Compare two users with authorizations to the same node group; 
 * Compares the user name or the role name; user name compared first.
 */
class MxGroupAuthComparator implements Comparator {

    public int compare( Object iObj1, Object iObj2 ) {
        String str1 = new String( ((MxAuthorization)iObj1).getUserName().toString() );
        String str2 = new String( ((MxAuthorization)iObj2).getUserName().toString() );       
        String rol1 = new String( ((MxAuthorization)iObj1).getRoleName().toString() );
        String rol2 = new String( ((MxAuthorization)iObj2).getRoleName().toString() );

        if (str1.compareToIgnoreCase(str2) > 0)
            return 1;
        else if (str1.compareToIgnoreCase(str2) < 0)
            return -1;

        return rol1.compareToIgnoreCase(rol2);
    }

    public boolean equals( Object iObj ){
        return iObj == this;
    }
}
