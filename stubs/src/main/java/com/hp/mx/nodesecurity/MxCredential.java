/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodesecurity;

/** A user name and password for one protocol on one node. */
public class MxCredential {
    protected String m_targetNode;
    protected String m_protocol;
    protected String m_username;
    protected String m_password;

    public String getTargetNode() {
        return m_targetNode;
    }

    public void setTargetNode(String targetNode) {
        m_targetNode = targetNode;
    }

    public String getProtocol() {
        return m_protocol;
    }

    public void setProtocol(String protocol) {
        m_protocol = protocol;
    }

    public String getUsername() {
        return m_username;
    }

    public void setUsername(String username) {
        m_username = username;
    }

    public String getPassword() {
        return m_password;
    }

    public void setPassword(String password) {
        m_password = password;
    }
}
