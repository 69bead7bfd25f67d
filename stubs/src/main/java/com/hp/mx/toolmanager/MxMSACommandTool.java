/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

/** Runs once, on the manager node ("CMS"), for all its targets. */
public class MxMSACommandTool extends MxCommandTool {
    public MxMSACommandTool(String name, String toolGroup, String description, String comment,
                            String commandLine, String commandType, boolean saveOutput) {
        super(name, toolGroup, description, comment, commandLine, commandType, saveOutput);
    }

    public String getToolType() {
        return "MSA";
    }

    public String getMsaManagerNode() {
        return "CMS";
    }
}
