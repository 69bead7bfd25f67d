/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodegroupmanager;

import com.hp.mx.object.MxObject;

public class MxNodeGroup extends MxObject {
    protected String m_description = "";
    protected MxMemberNode[] m_members = new MxMemberNode[0];

    public void setName(MxNodeGroupName name) {
        m_name = name;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public MxMemberNode[] getMemberNodes() {
        return (MxMemberNode[]) m_members.clone();
    }

    public void setMemberNodes(MxMemberNode[] members) {
        m_members = (MxMemberNode[]) members.clone();
    }
}
