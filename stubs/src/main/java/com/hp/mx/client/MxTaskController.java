/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.object.MxObjectID;
import com.hp.mx.taskmanager.MxRunnableMSACommandTool;
import com.hp.mx.taskmanager.MxRunnableTool;
import com.hp.mx.taskmanager.MxRunnableWebLaunchTool;
import com.hp.mx.taskmanager.MxTaskState_t;
import com.hp.mx.taskmanager.MxTaskStatus;
import com.hp.mx.taskmanager.MxWebLaunchHandler;
import com.hp.mx.usermanager.MxUserName;

import java.util.Iterator;
import java.util.List;

public class MxTaskController {
    protected final MxSessionManagerImpl m_session;
    protected MxWebLaunchHandler m_webLaunchHandler = null;

    MxTaskController(MxSessionManagerImpl session) {
        m_session = session;
    }

    public void setWebLaunchHandler(MxWebLaunchHandler handler) {
        m_webLaunchHandler = handler;
    }

    /** Starts a task; a web-launch tool is first handed to the installed web-launch handler. */
    public String runTool(MxRunnableTool runnable) {
        MxTaskStatus task = MxStore.get().newTask(runnable,
            new MxUserName(m_session.getSessionUser().getNameString()));
        if (runnable instanceof MxRunnableWebLaunchTool && m_webLaunchHandler != null)
            m_webLaunchHandler.runTool((MxRunnableWebLaunchTool) runnable);
        task.start();
        return task.getTaskID();
    }

    public MxTaskStatus getTaskStatus(String taskID) {
        return MxStore.get().getTask(taskID);
    }

    public MxTaskState_t getTaskState(String taskID) {
        return getTaskStatus(taskID).getState();
    }

    public boolean isTaskDone(String taskID) {
        return getTaskStatus(taskID).isDone();
    }

    public List getTargetStatusList(String taskID) {
        return getTaskStatus(taskID).getTargetStatusList();
    }

    /**
     * The output of the target given by GUID or name, or null when it is no target of the task. An
     * MSA task runs once, on the CMS: each of its targets gets that one output.
     */
    public MxTargetOutput getTargetOutput(String taskID, MxObjectID target) {
        MxTaskStatus task = getTaskStatus(taskID);
        for (Iterator it = task.getTargetStatusList().iterator(); it.hasNext();) {
            MxTargetStatus status = (MxTargetStatus) it.next();
            if (matches(target, status.getNodeID()))
                return status.getOutput();
        }
        if (task.getRunnableTool() instanceof MxRunnableMSACommandTool)
            for (Iterator it = task.getRunnableTool().getRawTargets().iterator(); it.hasNext();)
                if (matches(target, (MxObjectID) it.next()))
                    return ((MxTargetStatus) task.getTargetStatusList().get(0)).getOutput();
        return null;
    }

    protected static boolean matches(MxObjectID target, MxObjectID node) {
        return target.getGUID() != null ? target.getGUID().equals(node.getGUID())
            : node.getObjectName().equals(target.getObjectName());
    }

    public List getTaskIDList() {
        return MxStore.get().getTaskIDs(null);
    }

    public List getTaskIDListForUser(MxUserName user) {
        return MxStore.get().getTaskIDs(user);
    }

    public void cancelTask(String taskID, boolean kill) {
        getTaskStatus(taskID).cancel(kill);
    }
}
