/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.usermanager;

import com.hp.mx.object.MxObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MxUser extends MxObject {
    protected String m_fullName = "";
    protected String m_phone = "";
    protected String m_email = "";
    protected boolean m_trusted = false;
    protected Map m_attributes = new HashMap();
    protected Map m_attributeLists = new HashMap();

    public void setName(MxUserName name) {
        m_name = name;
    }

    public void setName(String name) {
        m_name = new MxUserName(name);
    }

    public String getFullName() {
        return m_fullName;
    }

    public void setFullName(String fullName) {
        m_fullName = fullName;
    }

    public String getTelephoneNumber() {
        return m_phone;
    }

    public void setTelephoneNumber(String phone) {
        m_phone = phone;
    }

    public String getEmailAddress() {
        return m_email;
    }

    public void setEmailAddress(String email) {
        m_email = email;
    }

    public boolean isTrusted() {
        return m_trusted;
    }

    public void setTrusted(boolean trusted) {
        m_trusted = trusted;
    }

    public String getClientAttribute(String key) {
        return (String) m_attributes.get(key);
    }

    public void setClientAttribute(String key, String value) {
        m_attributes.put(key, value);
    }

    public List getClientAttributeList(String key) {
        List list = (List) m_attributeLists.get(key);
        return list == null ? null : new Vector(list);
    }

    public void setClientAttributeList(String key, List list) {
        m_attributeLists.put(key, new Vector(list));
    }

    public void removeClientAttributeList(String key) {
        m_attributeLists.remove(key);
    }

    public MxObject copy() {
        MxUser user = (MxUser) super.copy();
        user.m_attributes = new HashMap(m_attributes);
        user.m_attributeLists = new HashMap(m_attributeLists);
        return user;
    }
}
