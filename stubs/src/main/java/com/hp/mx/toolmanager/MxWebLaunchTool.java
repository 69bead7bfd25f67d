/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

public class MxWebLaunchTool extends MxTool {
    protected String m_mainURL;
    protected String m_currentURL;
    protected String m_smallURL;
    protected boolean m_acceptsTargets;

    public MxWebLaunchTool(String name, String toolGroup, String description, String comment,
                           String mainURL, String currentURL, String smallURL, boolean acceptsTargets) {
        super(name, toolGroup, description, comment);
        m_mainURL = mainURL;
        m_currentURL = currentURL;
        m_smallURL = smallURL;
        m_acceptsTargets = acceptsTargets;
    }

    public String getToolType() {
        return "WEB";
    }

    public String getMainURL() {
        return m_mainURL;
    }

    public String getCurrentURL() {
        return m_currentURL;
    }

    public String getSmallURL() {
        return m_smallURL;
    }

    public boolean getAcceptsTargets() {
        return m_acceptsTargets;
    }
}
