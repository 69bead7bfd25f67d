/*
 * Orders MxToolName objects by their toString text ignoring case; equals holds only for the same
 * instance.
 */
package com.hp.mx.portal.settings;

public class MxToolNameComparator implements java.util.Comparator
{
    public int compare (Object o1, Object o2)
    {
        return (((com.hp.mx.toolmanager.MxToolName)o1).toString().compareToIgnoreCase(((com.hp.mx.toolmanager.MxToolName)o2).toString()));
    }

    public boolean equals (Object obj)
    {
        return (obj == this);
    }
}
