/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A task of the stand-in server. A web-launch task completes at once; a command task runs its
 * command line with sh -c on this machine, once per target, in the background.
 */
public class MxTaskStatus {
    protected final String m_taskID;
    protected final MxRunnableTool m_runnableTool;
    protected final List m_targets;
    protected final List m_processes = new Vector();
    protected MxTaskState_t m_state = MxTaskState_t.Values.PENDING;
    protected long m_startTime = 0;
    protected long m_endTime = 0;

    public MxTaskStatus(String taskID, MxRunnableTool runnableTool, List targets) {
        m_taskID = taskID;
        m_runnableTool = runnableTool;
        m_targets = targets;
    }

    public String getTaskID() {
        return m_taskID;
    }

    public MxRunnableTool getRunnableTool() {
        return m_runnableTool;
    }

    public long getStartTime() {
        return m_startTime;
    }

    public long getEndTime() {
        return m_endTime;
    }

    public synchronized MxTaskState_t getState() {
        return m_state;
    }

    public boolean isDone() {
        MxTaskState_t state = getState();
        return state != MxTaskState_t.Values.PENDING && state != MxTaskState_t.Values.RUNNING;
    }

    public List getTargetStatusList() {
        return new Vector(m_targets);
    }

    public synchronized void start() {
        m_startTime = System.currentTimeMillis();
        m_state = MxTaskState_t.Values.RUNNING;
        for (Iterator it = m_targets.iterator(); it.hasNext();) {
            final MxTargetStatus target = (MxTargetStatus) it.next();
            if (m_runnableTool instanceof MxRunnableCommandTool) {
                new Thread(new Runnable() {
                    public void run() {
                        runTarget(target);
                    }
                }).start();
            } else {
                target.setExitCode(0);
                target.setState(MxTargetState_t.COMPLETE);
            }
        }
        checkDone();
    }

    protected void runTarget(MxTargetStatus target) {
        MxRunnableCommandTool tool = (MxRunnableCommandTool) m_runnableTool;
        List command = new Vector();
        command.add("sh");
        command.add("-c");
        command.add(tool.getCommandLine() + " \"$@\"");
        command.add(tool.getToolName().toString());
        command.addAll(tool.getArguments());
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.environment().put("MX_TARGET", target.getNodeID().getObjectName().toString());
        if (tool.getXDisplay() != null && tool.getXDisplay().length() > 0)
            builder.environment().put("DISPLAY", tool.getXDisplay());
        try {
            Process process;
            synchronized (this) {
                if (target.getState() != MxTargetState_t.PENDING)
                    return;
                target.setState(MxTargetState_t.RUNNING);
                process = builder.start();
                m_processes.add(process);
            }
            Thread stderr = readLines(process.getErrorStream(), target, true);
            readLines(process.getInputStream(), target, false).join();
            stderr.join();
            int exitCode = process.waitFor();
            synchronized (this) {
                if (target.getState() == MxTargetState_t.RUNNING) {
                    target.setExitCode(exitCode);
                    target.setState(exitCode == 0 ? MxTargetState_t.COMPLETE : MxTargetState_t.FAILED);
                }
            }
        } catch (Exception e) {
            target.addOutput(true, e.toString());
            target.setState(MxTargetState_t.FAILED);
        }
        checkDone();
    }

    protected static Thread readLines(final InputStream in, final MxTargetStatus target, final boolean stderr) {
        Thread reader = new Thread(new Runnable() {
            public void run() {
                try (BufferedReader lines = new BufferedReader(new InputStreamReader(in))) {
                    for (String line; (line = lines.readLine()) != null;)
                        target.addOutput(stderr, line);
                } catch (Exception e) {
                    if (target.getState() == MxTargetState_t.RUNNING)
                        target.addOutput(true, e.toString());
                }
            }
        });
        reader.start();
        return reader;
    }

    protected synchronized void checkDone() {
        if (m_state != MxTaskState_t.Values.RUNNING)
            return;
        for (Iterator it = m_targets.iterator(); it.hasNext();) {
            MxTargetState_t state = ((MxTargetStatus) it.next()).getState();
            if (state == MxTargetState_t.PENDING || state == MxTargetState_t.RUNNING)
                return;
        }
        m_state = MxTaskState_t.Values.COMPLETE;
        m_endTime = System.currentTimeMillis();
    }

    /** Ends the processes (and what they started): CANCELLED, or KILLED when kill is set. */
    public synchronized void cancel(boolean kill) {
        if (isDone())
            return;
        for (Iterator it = m_targets.iterator(); it.hasNext();) {
            MxTargetStatus target = (MxTargetStatus) it.next();
            if (target.getState() == MxTargetState_t.PENDING || target.getState() == MxTargetState_t.RUNNING)
                target.setState(kill ? MxTargetState_t.KILLED : MxTargetState_t.CANCELLED);
        }
        for (Iterator it = m_processes.iterator(); it.hasNext();) {
            Process process = (Process) it.next();
            process.descendants().forEach(kill ? ProcessHandle::destroyForcibly : ProcessHandle::destroy);
            if (kill)
                process.destroyForcibly();
            else
                process.destroy();
        }
        m_state = kill ? MxTaskState_t.Values.KILLED : MxTaskState_t.Values.CANCELLED;
        m_endTime = System.currentTimeMillis();
    }
}
