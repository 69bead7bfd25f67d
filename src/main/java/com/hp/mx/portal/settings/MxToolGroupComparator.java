package com.hp.mx.portal.settings;

public class MxToolGroupComparator implements java.util.Comparator
{
    public int compare (Object o1, Object o2)
    {
        if (((String)o1).compareToIgnoreCase((String)o2) > 0) return (1);
        else return (-1);
    }

    public boolean equals (Object obj)
    {
        return (obj.equals(this));
    }
}
