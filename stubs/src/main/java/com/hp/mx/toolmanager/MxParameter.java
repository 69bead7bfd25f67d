/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

public class MxParameter {
    protected final String m_prompt;
    protected final int m_index;
    protected final boolean m_required;

    public MxParameter(String prompt, int index, boolean required) {
        m_prompt = prompt;
        m_index = index;
        m_required = required;
    }

    public String getPrompt() {
        return m_prompt;
    }

    public int getIndex() {
        return m_index;
    }

    public boolean getRequired() {
        return m_required;
    }
}
