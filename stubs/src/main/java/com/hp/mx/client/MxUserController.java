/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.event.MxEventListener;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.usermanager.MxUser;

import java.util.List;

public class MxUserController {
    protected final MxSessionManagerImpl m_session;

    MxUserController(MxSessionManagerImpl session) {
        m_session = session;
    }

    public MxUser getUser(MxObjectID id) {
        return MxStore.get().getUser(id);
    }

    public List getUsers() {
        return MxStore.get().getUsers();
    }

    public void addUser(MxUser user) {
        addUser(user, null);
    }

    /** Adds the user with copies of the authorizations of copyFrom. */
    public void addUser(MxUser user, MxObjectID copyFrom) {
        MxStore.get().addUser(user, copyFrom);
        MxStore.get().fire(MxStore.USERS, "add", user.getObjectID());
    }

    public void modifyUser(MxUser user) {
        MxStore.get().modifyUser(user);
        MxStore.get().fire(MxStore.USERS, "modify", user.getObjectID());
    }

    public void modifySessionUser(MxUser user) {
        if (!m_session.getSessionUserGUID().equals(user.getGUID()))
            throw new MxException("User " + user.getNameString() + " is not the session user");
        modifyUser(user);
    }

    public void deleteUser(MxObjectID id) {
        MxStore.get().deleteUser(id);
        MxStore.get().fire(MxStore.USERS, "delete", id);
    }

    public void addListener(MxEventListener listener) {
        MxStore.get().addListener(MxStore.USERS, listener);
    }

    public void removeListener(MxEventListener listener) {
        MxStore.get().removeListener(MxStore.USERS, listener);
    }
}
