/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.securitymanager;

import com.hp.mx.object.MxObjectID;
import com.hp.mx.object.MxObjectName;

public class MxNodeAuthorization extends MxAuthorization {
    protected MxObjectID m_targetID = null;

    public void setNodeID(MxObjectID targetID) {
        m_targetID = targetID;
    }

    public MxObjectName getNodeName() {
        return m_targetID.getObjectName();
    }

    public MxObjectID getTargetID() {
        return m_targetID;
    }

    public void setTargetID(MxObjectID targetID) {
        m_targetID = targetID;
    }
}
