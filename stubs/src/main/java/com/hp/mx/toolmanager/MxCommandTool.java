/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

/** A tool that runs a command line; its type is launch, stdout, x-window or restart. */
public abstract class MxCommandTool extends MxTool {
    protected String m_commandLine;
    protected String m_commandType;
    protected boolean m_saveOutput;

    protected MxCommandTool(String name, String toolGroup, String description, String comment,
                            String commandLine, String commandType, boolean saveOutput) {
        super(name, toolGroup, description, comment);
        m_commandLine = commandLine;
        m_commandType = commandType;
        m_saveOutput = saveOutput;
    }

    public String getCommandLine() {
        return m_commandLine;
    }

    public String getCommandType() {
        return m_commandType;
    }

    public boolean getSaveOutputToLog() {
        return m_saveOutput;
    }
}
