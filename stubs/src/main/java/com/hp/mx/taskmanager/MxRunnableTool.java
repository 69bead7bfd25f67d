/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

import com.hp.mx.object.MxObjectID;
import com.hp.mx.toolmanager.MxTool;
import com.hp.mx.toolmanager.MxToolName;
import com.hp.mx.usermanager.MxUserName;

import java.util.List;
import java.util.Vector;

/** A tool with its arguments and targets, as handed to the task controller to run. */
public abstract class MxRunnableTool {
    protected final MxTool m_tool;
    protected final List m_arguments = new Vector();
    protected List m_targets = new Vector();
    protected String m_display = null;
    protected String m_taskID = null;
    protected MxUserName m_user = null;

    protected MxRunnableTool(MxTool tool) {
        m_tool = tool;
    }

    public MxTool getTool() {
        return m_tool;
    }

    public MxToolName getToolName() {
        return m_tool.getName();
    }

    public void setXDisplay(String display) {
        m_display = display;
    }

    public String getXDisplay() {
        return m_display;
    }

    public void addArgumentValue(String value) {
        m_arguments.add(value);
    }

    public List getArguments() {
        return new Vector(m_arguments);
    }

    public void addRawTarget(MxObjectID target) {
        m_targets.add(target);
    }

    public List getRawTargets() {
        return new Vector(m_targets);
    }

    /** Called by the task controller: the resolved targets, the task ID and the user running it. */
    public void setTask(String taskID, MxUserName user, List targets) {
        m_taskID = taskID;
        m_user = user;
        m_targets = new Vector(targets);
    }

    public MxUserName getToolUserName() {
        return m_user;
    }

    /** Commands run as the account of this machine's server process. */
    public String getRunAsUser() {
        return System.getProperty("user.name");
    }
}
