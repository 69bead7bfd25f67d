/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

import com.hp.mx.object.MxObjectID;
import com.hp.mx.toolmanager.MxWebLaunchTool;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Once run, its URLs carry "task=<task ID>", by which the launched page finds its targets. */
public class MxRunnableWebLaunchTool extends MxRunnableTool {
    public MxRunnableWebLaunchTool(MxWebLaunchTool tool) {
        super(tool);
    }

    protected String withTask(String url) {
        if (url == null || url.length() == 0 || m_taskID == null)
            return url;
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "task=" + URLEncoder.encode(m_taskID, StandardCharsets.UTF_8);
    }

    public String getMainURL() {
        return withTask(((MxWebLaunchTool) m_tool).getMainURL());
    }

    public String getCurrentURL() {
        return withTask(((MxWebLaunchTool) m_tool).getCurrentURL());
    }

    public String getSmallURL() {
        return withTask(((MxWebLaunchTool) m_tool).getSmallURL());
    }

    public String getStatusURL() {
        return getMainURL();
    }

    public String getFormattedTargetList() {
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < m_targets.size(); i++)
            list.append(i > 0 ? ", " : "").append(((MxObjectID) m_targets.get(i)).getObjectName());
        return list.toString();
    }
}
