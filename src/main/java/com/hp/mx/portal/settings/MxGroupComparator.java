/*
 * Orders node groups by name alone, ignoring case, and treats a comparator as equal only to
 * itself.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.nodegroupmanager.MxNodeGroup;

import java.util.Comparator;

/** 
 * Compare two authorized node groups; compares only the names.
 */
class MxGroupComparator implements Comparator {
   
    public int compare( Object iObj1, Object iObj2 ) {
        String str1 = ((MxNodeGroup)iObj1).getNameString();
        String str2 = ((MxNodeGroup)iObj2).getNameString();

        return str1.compareToIgnoreCase(str2);
    }

    public boolean equals( Object iObj ){
        return iObj == this;
    }
}
