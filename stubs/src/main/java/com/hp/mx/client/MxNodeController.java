/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.event.MxEventListener;
import com.hp.mx.nodemanager.MxNode;
import com.hp.mx.object.MxObjectID;

import java.util.List;

public class MxNodeController {
    protected final MxSessionManagerImpl m_session;

    MxNodeController(MxSessionManagerImpl session) {
        m_session = session;
    }

    /** The stand-in holds every attribute, so it does not matter whether all are asked for. */
    public MxNode getNode(MxObjectID id, boolean allAttributes) {
        return MxStore.get().getNode(id);
    }

    public List getNodes() {
        return MxStore.get().getNodes();
    }

    public List getNodesForSessionUser() {
        return MxStore.get().getNodesForUser(m_session.getSessionUserGUID());
    }

    public void addListener(MxEventListener listener) {
        MxStore.get().addListener(MxStore.NODES, listener);
    }

    public void removeListener(MxEventListener listener) {
        MxStore.get().removeListener(MxStore.NODES, listener);
    }
}
