/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.object.MxObjectID;
import com.hp.mx.toolmanager.MxTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MxToolController {
    protected final MxSessionManagerImpl m_session;

    MxToolController(MxSessionManagerImpl session) {
        m_session = session;
    }

    public MxTool getTool(MxObjectID id) {
        return MxStore.get().getTool(id);
    }

    public List getToolsForSessionUser() {
        return MxStore.get().getToolsForUser(m_session.getSessionUserGUID(), null);
    }

    public List getToolsForSessionUserAndNodes(List nodeIDs) {
        return MxStore.get().getToolsForUser(m_session.getSessionUserGUID(), nodeIDs);
    }

    public List getToolGroupNames() {
        List names = new ArrayList();
        for (Iterator it = MxStore.get().getTools().iterator(); it.hasNext();) {
            String group = ((MxTool) it.next()).getToolGroup();
            if (!names.contains(group))
                names.add(group);
        }
        return names;
    }

    public List getToolGroupMemberToolNames(String toolGroup) {
        List names = new ArrayList();
        for (Iterator it = MxStore.get().getTools().iterator(); it.hasNext();) {
            MxTool tool = (MxTool) it.next();
            if (tool.getToolGroup().equals(toolGroup))
                names.add(tool.getName());
        }
        return names;
    }
}
