/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.dtf;

import com.hp.mx.object.MxObjectID;

import java.util.List;
import java.util.Vector;

/** One target of a task: its state, exit code and the output lines kept for it. */
public class MxTargetStatus {
    protected final MxObjectID m_nodeID;
    protected final String m_hostname;
    protected MxTargetState_t m_state = MxTargetState_t.PENDING;
    protected int m_exitCode = -1;
    protected final List m_stdout = new Vector();
    protected final List m_stderr = new Vector();

    public MxTargetStatus(MxObjectID nodeID, String hostname) {
        m_nodeID = nodeID;
        m_hostname = hostname;
    }

    public MxObjectID getNodeID() {
        return m_nodeID;
    }

    public String getHostname() {
        return m_hostname;
    }

    public synchronized MxTargetState_t getState() {
        return m_state;
    }

    public synchronized void setState(MxTargetState_t state) {
        m_state = state;
    }

    public String getStateStr() {
        return getState().toString();
    }

    public synchronized int getExitCode() {
        return m_exitCode;
    }

    public synchronized void setExitCode(int exitCode) {
        m_exitCode = exitCode;
    }

    /** No file copy is stood in for, so no files or blocks are counted. */
    public int getFileCount() {
        return 0;
    }

    public int getBlockCount() {
        return 0;
    }

    public void addOutput(boolean stderr, String line) {
        (stderr ? m_stderr : m_stdout).add(line);
    }

    public synchronized MxTargetOutput getOutput() {
        return new MxTargetOutput((String[]) m_stdout.toArray(new String[0]),
                                  (String[]) m_stderr.toArray(new String[0]), m_exitCode);
    }
}
