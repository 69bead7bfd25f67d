package com.hp.mx.portal.settings;

public class MxToolComparator implements java.util.Comparator
{
    public int compare (Object o1, Object o2)
    {
        if (((com.hp.mx.toolmanager.MxTool)o1).getNameString().compareToIgnoreCase(((com.hp.mx.toolmanager.MxTool)o2).getNameString()) > 0) return (1);
        else return (-1);
    }

    public boolean equals (Object obj)
    {
        return (obj.equals(this));
    }
}
