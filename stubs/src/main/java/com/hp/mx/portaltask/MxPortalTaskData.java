/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.portaltask;

/** What the portal keeps of a launched web tool. */
public class MxPortalTaskData {
    protected String m_urlMain = null;
    protected String m_targetList = null;

    public void setUrlMain(String urlMain) {
        m_urlMain = urlMain;
    }

    public void setTargetList(String targetList) {
        m_targetList = targetList;
    }
}
