/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.portaltask;

import java.util.Hashtable;
import java.util.Map;

public class MxPortalTaskManager {
    protected static final Map s_taskData = new Hashtable();

    public static void putTaskData(String taskID, MxPortalTaskData data) {
        s_taskData.put(taskID, data);
    }
}
