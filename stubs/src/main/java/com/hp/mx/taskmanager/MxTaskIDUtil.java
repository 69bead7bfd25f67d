/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

/** Task IDs have the form "task-N", N being the server's running task number. */
public class MxTaskIDUtil {
    public static final String PREFIX = "task-";

    public static String getBaseTaskID(String taskID) {
        if (!taskID.startsWith(PREFIX))
            throw new IllegalArgumentException("not a task ID: " + taskID);
        return taskID.substring(PREFIX.length());
    }
}
