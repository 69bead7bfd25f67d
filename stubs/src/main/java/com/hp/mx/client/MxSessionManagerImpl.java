/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.object.MxGUID;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.usermanager.MxUser;
import com.hp.mx.usermanager.MxUserName;

/** A session of a user of the store; no password is asked, as sign-in is not stood in for. */
public class MxSessionManagerImpl implements MxSessionManager {
    protected MxGUID m_user = null;
    protected boolean m_active = false;

    public void startSession(MxUserName user) {
        try {
            m_user = MxStore.get().getUser(new MxObjectID(user)).getGUID();
        } catch (MxException e) {
            throw new MxFailedAuthenticationException("User " + user + " is not a user of this system");
        }
        m_active = true;
    }

    public void endSession() {
        m_active = false;
    }

    public void renewLease() {
        if (!m_active)
            throw new MxException("The session has ended");
    }

    public MxGUID getSessionUserGUID() {
        renewLease();
        return m_user;
    }

    public MxUser getSessionUser() {
        return MxStore.get().getUser(new MxObjectID(getSessionUserGUID()));
    }

    public MxAuthController getAuthController() {
        return new MxAuthController();
    }

    public MxNodeController getNodeController() {
        return new MxNodeController(this);
    }

    public MxNodeGroupController getNodeGroupController() {
        return new MxNodeGroupController(this);
    }

    public MxRoleController getRoleController() {
        return new MxRoleController();
    }

    public MxTaskController getTaskController() {
        return new MxTaskController(this);
    }

    public MxToolController getToolController() {
        return new MxToolController(this);
    }

    public MxUserController getUserController() {
        return new MxUserController(this);
    }
}
