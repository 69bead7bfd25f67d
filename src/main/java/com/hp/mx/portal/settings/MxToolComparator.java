/*
 * Orders MxTool objects by name ignoring case, so tool lists sort alphabetically; equals holds
 * only for the same instance.
 */
package com.hp.mx.portal.settings;

public class MxToolComparator implements java.util.Comparator
{
    public int compare (Object o1, Object o2)
    {
        return (((com.hp.mx.toolmanager.MxTool)o1).getNameString().compareToIgnoreCase(((com.hp.mx.toolmanager.MxTool)o2).getNameString()));
    }

    public boolean equals (Object obj)
    {
        return (obj == this);
    }
}
