/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodemanager;

import com.hp.mx.object.MxObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** A managed system; its software attributes are lists of values, by attribute name. */
public class MxNode extends MxObject {
    protected String m_hostName = "";
    protected String m_deviceType = "";
    protected String m_deviceSubType = "";
    protected Map m_swAttributes = new HashMap();
    protected Map m_hwAttributes = new HashMap();

    public MxNode(String name, String hostName, String deviceType, String deviceSubType) {
        m_name = new MxNodeName(name);
        m_hostName = hostName;
        m_deviceType = deviceType;
        m_deviceSubType = deviceSubType;
    }

    public MxNodeName getName() {
        return (MxNodeName) m_name;
    }

    public String getHostName() {
        return m_hostName;
    }

    public String getDeviceType() {
        return m_deviceType;
    }

    public String getDeviceSubType() {
        return m_deviceSubType;
    }

    public String getIPAddress(int index) {
        return (String) getSWAttributeList("IPAddress").get(index);
    }

    public void addSWAttribute(String name, String value) {
        List values = (List) m_swAttributes.get(name);
        if (values == null)
            m_swAttributes.put(name, values = new Vector());
        values.add(value);
    }

    public List getSWAttributeList(String name) {
        List values = (List) m_swAttributes.get(name);
        return values == null ? new Vector() : new Vector(values);
    }

    /** The values of a list attribute are joined with commas. */
    public String getSWAttribute(String name) {
        return String.join(",", getSWAttributeList(name));
    }

    public String getHWAttribute(String name) {
        return (String) m_hwAttributes.get(name);
    }

    public MxObject copy() {
        MxNode node = (MxNode) super.copy();
        node.m_swAttributes = new HashMap();
        for (Object key : m_swAttributes.keySet())
            node.m_swAttributes.put(key, new Vector((List) m_swAttributes.get(key)));
        node.m_hwAttributes = new HashMap(m_hwAttributes);
        return node;
    }
}
