/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

import com.hp.mx.toolmanager.MxCommandTool;

public abstract class MxRunnableCommandTool extends MxRunnableTool {
    protected MxRunnableCommandTool(MxCommandTool tool) {
        super(tool);
    }

    public String getCommandLine() {
        return ((MxCommandTool) m_tool).getCommandLine();
    }
}
