/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.object.MxObjectID;
import com.hp.mx.rolemanager.MxRole;

import java.util.List;

public class MxRoleController {
    public MxObjectID getMasterRoleID() {
        return MxStore.get().getMasterRoleID();
    }

    public MxRole getRole(MxObjectID id) {
        return MxStore.get().getRole(id);
    }

    public List getRoles() {
        return MxStore.get().getRoles();
    }

    public List getToolsForRole(MxObjectID role) {
        return MxStore.get().getToolsForRole(role);
    }

    public void addRole(MxRole role) {
        MxStore.get().addRole(role, null);
    }

    /** Adds the role with the tools of copyFrom. */
    public void addRole(MxRole role, MxObjectID copyFrom) {
        MxStore.get().addRole(role, copyFrom);
    }

    public void modifyRole(MxRole role) {
        MxStore.get().modifyRole(role);
    }

    public void deleteRole(MxObjectID role) {
        MxStore.get().deleteRole(role);
    }

    public void addToolToRole(MxObjectID tool, MxObjectID role) {
        MxStore.get().setRoleTool(tool, role, true);
    }

    public void removeToolFromRole(MxObjectID tool, MxObjectID role) {
        MxStore.get().setRoleTool(tool, role, false);
    }
}
