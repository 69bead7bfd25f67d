/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.rolemanager;

import com.hp.mx.object.MxObject;

public class MxRole extends MxObject {
    protected String m_description = "";
    protected boolean m_enabled = true;

    public void setName(MxRoleName name) {
        m_name = name;
    }

    public String getDescription() {
        return m_description;
    }

    public void setDescription(String description) {
        m_description = description;
    }

    public boolean getIsEnabled() {
        return m_enabled;
    }

    public void setIsEnabled(boolean enabled) {
        m_enabled = enabled;
    }
}
