/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.event.MxEventListener;
import com.hp.mx.nodegroupmanager.MxNodeGroup;
import com.hp.mx.object.MxObjectID;

import java.util.List;

public class MxNodeGroupController {
    protected final MxSessionManagerImpl m_session;

    MxNodeGroupController(MxSessionManagerImpl session) {
        m_session = session;
    }

    public MxNodeGroup getNodeGroup(MxObjectID id) {
        return MxStore.get().getNodeGroup(id);
    }

    public List getNodeGroups() {
        return MxStore.get().getNodeGroups();
    }

    public List getNodeGroupsForSessionUser() {
        return MxStore.get().getNodeGroupsForUser(m_session.getSessionUserGUID());
    }

    public void addNodeGroup(MxNodeGroup group) {
        addNodeGroup(group, null);
    }

    /** Adds the group; it gets copies of the node group authorizations of copyAuthFrom. */
    public void addNodeGroup(MxNodeGroup group, MxObjectID copyAuthFrom) {
        MxStore.get().addNodeGroup(group, copyAuthFrom);
        MxStore.get().fire(MxStore.GROUPS, "add", group.getObjectID());
    }

    public void modifyNodeGroup(MxNodeGroup group) {
        MxStore.get().modifyNodeGroup(group);
        MxStore.get().fire(MxStore.GROUPS, "modify", group.getObjectID());
    }

    public void deleteNodeGroup(MxObjectID id) {
        MxStore.get().deleteNodeGroup(id);
        MxStore.get().fire(MxStore.GROUPS, "delete", id);
    }

    public void addNodeToNodeGroup(MxObjectID node, MxObjectID group) {
        MxStore.get().setMember(node, group, true);
        MxStore.get().fire(MxStore.GROUPS, "modify", group);
    }

    public void removeNodeFromNodeGroup(MxObjectID node, MxObjectID group) {
        MxStore.get().setMember(node, group, false);
        MxStore.get().fire(MxStore.GROUPS, "modify", group);
    }

    public void addListener(MxEventListener listener) {
        MxStore.get().addListener(MxStore.GROUPS, listener);
    }

    public void removeListener(MxEventListener listener) {
        MxStore.get().removeListener(MxStore.GROUPS, listener);
    }
}
