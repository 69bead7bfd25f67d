/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

/** Installed by the client; the task controller hands it each web-launch tool it runs. */
public interface MxWebLaunchHandler {
    void runTool(MxRunnableWebLaunchTool runnableTool);
}
