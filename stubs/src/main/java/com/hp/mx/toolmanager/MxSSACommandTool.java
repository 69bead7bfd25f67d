/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

/** Runs once on each target. */
public class MxSSACommandTool extends MxCommandTool {
    public MxSSACommandTool(String name, String toolGroup, String description, String comment,
                            String commandLine, String commandType, boolean saveOutput) {
        super(name, toolGroup, description, comment, commandLine, commandType, saveOutput);
    }

    public String getToolType() {
        return "SSA";
    }
}
