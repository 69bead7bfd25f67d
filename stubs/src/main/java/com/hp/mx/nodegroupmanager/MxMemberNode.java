/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodegroupmanager;

import com.hp.mx.object.MxObjectID;
import com.hp.mx.object.MxObjectName;

public class MxMemberNode {
    protected final MxObjectID m_nodeID;

    public MxMemberNode(MxObjectID nodeID) {
        m_nodeID = nodeID;
    }

    public MxObjectID getObjectID() {
        return m_nodeID;
    }

    public MxObjectName getObjectName() {
        return m_nodeID.getObjectName();
    }
}
