/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.securitymanager;

import com.hp.mx.object.MxObject;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.object.MxObjectName;

/** Gives a user a role on a target (a node or a node group). */
public abstract class MxAuthorization extends MxObject {
    protected MxObjectID m_userID = null;
    protected MxObjectID m_roleID = null;

    public MxObjectID getUserID() {
        return m_userID;
    }

    public void setUserID(MxObjectID userID) {
        m_userID = userID;
    }

    public MxObjectID getRoleID() {
        return m_roleID;
    }

    public void setRoleID(MxObjectID roleID) {
        m_roleID = roleID;
    }

    public abstract MxObjectID getTargetID();

    public abstract void setTargetID(MxObjectID targetID);

    public MxObjectName getUserName() {
        return m_userID.getObjectName();
    }

    public MxObjectName getRoleName() {
        return m_roleID.getObjectName();
    }
}
