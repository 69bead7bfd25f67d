/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

import com.hp.mx.toolmanager.MxMSACommandTool;

public class MxRunnableMSACommandTool extends MxRunnableCommandTool {
    public MxRunnableMSACommandTool(MxMSACommandTool tool) {
        super(tool);
    }
}
