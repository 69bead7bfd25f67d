/*
 * Orders authorizations by role name ignoring case, then, within one role, by node or node group
 * name. equals holds only for the same comparator instance.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.securitymanager.MxAuthorization;
import com.hp.mx.securitymanager.MxNodeAuthorization;
import com.hp.mx.securitymanager.MxNodeGroupAuthorization;

class MxUserAuthComparator implements java.util.Comparator
{
    /**
     * Role names decide first, so "admin" and "Admin" tie and go on to the second test. Two node
     * authorizations compare by node name, and two group authorizations by group name. A node
     * paired with a group returns 1, so within role "Admin" node "h1" sorts after group "g1". Any
     * other mixed pair returns -1.
     */
    public int compare (Object o1, Object o2)
    {
        String role1 = new String(((MxAuthorization)o1).getRoleName().toString());
        String role2 = new String(((MxAuthorization)o2).getRoleName().toString());
        String node1 = null;
        String node2 = null;

        MxAuthorization auth1 = (MxAuthorization)o1;
        MxAuthorization auth2 = (MxAuthorization)o2;

        if (role1.compareToIgnoreCase(role2) > 0) return (1);
        else if (role1.compareToIgnoreCase(role2) < 0) return (-1);
        else if ((auth1 instanceof MxNodeAuthorization) && (auth2 instanceof MxNodeAuthorization)) {
	    node1 = new String(((MxNodeAuthorization)auth1).getNodeName().toString());
            node2 = new String(((MxNodeAuthorization)auth2).getNodeName().toString());
        } /* both are nodes */
        else if ((auth1 instanceof MxNodeGroupAuthorization) && (auth2 instanceof MxNodeGroupAuthorization)) {
	    node1 = new String(((MxNodeGroupAuthorization)auth1).getNodeGroupName().toString());
            node2 = new String(((MxNodeGroupAuthorization)auth2).getNodeGroupName().toString());
        } /* both are groups */
        else if ((auth1 instanceof MxNodeAuthorization) && (auth2 instanceof MxNodeGroupAuthorization))
            return(1);
        else return (-1);

        return (node1.compareToIgnoreCase(node2));
    }

    public boolean equals (Object obj)
    {
        return (obj == this);
    }
}
