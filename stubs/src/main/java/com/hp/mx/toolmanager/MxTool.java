/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

import com.hp.mx.object.MxObject;

import java.util.HashMap;
import java.util.Map;

public abstract class MxTool extends MxObject {
    protected String m_toolGroup;
    protected String m_description;
    protected String m_comment;
    protected boolean m_visible = true;
    protected int m_maxTargets = 0;
    protected String m_defaultTarget = "";
    protected Map m_attributes = new HashMap();
    protected MxParameter[] m_parameters = new MxParameter[0];

    protected MxTool(String name, String toolGroup, String description, String comment) {
        m_name = new MxToolName(name);
        m_toolGroup = toolGroup;
        m_description = description;
        m_comment = comment;
    }

    /** "SSA", "MSA" or "WEB". */
    public abstract String getToolType();

    public MxToolName getName() {
        return (MxToolName) m_name;
    }

    public String getToolGroup() {
        return m_toolGroup;
    }

    public String getDescription() {
        return m_description;
    }

    public String getComment() {
        return m_comment;
    }

    public boolean getVisible() {
        return m_visible;
    }

    public int getMaxTargets() {
        return m_maxTargets;
    }

    public String getDefaultTarget() {
        return m_defaultTarget;
    }

    public String getClientAttribute(String key) {
        return (String) m_attributes.get(key);
    }

    public void setClientAttribute(String key, String value) {
        m_attributes.put(key, value);
    }

    public MxParameter[] getParameters() {
        return m_parameters;
    }

    public void setParameters(MxParameter[] parameters) {
        m_parameters = parameters;
    }

    public MxObject copy() {
        MxTool tool = (MxTool) super.copy();
        tool.m_attributes = new HashMap(m_attributes);
        return tool;
    }
}
