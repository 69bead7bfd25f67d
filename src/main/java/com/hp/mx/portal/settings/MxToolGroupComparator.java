/*
 * Orders tool group name strings alphabetically ignoring case; equals holds only for the same
 * comparator instance.
 */
package com.hp.mx.portal.settings;

public class MxToolGroupComparator implements java.util.Comparator
{
    public int compare (Object o1, Object o2)
    {
        return (((String)o1).compareToIgnoreCase((String)o2));
    }

    public boolean equals (Object obj)
    {
        return (obj == this);
    }
}
