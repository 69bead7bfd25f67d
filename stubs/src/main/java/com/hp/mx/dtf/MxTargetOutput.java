/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.dtf;

public class MxTargetOutput {
    protected final String[] m_stdout;
    protected final String[] m_stderr;
    protected final int m_exitCode;

    public MxTargetOutput(String[] stdout, String[] stderr, int exitCode) {
        m_stdout = stdout;
        m_stderr = stderr;
        m_exitCode = exitCode;
    }

    public String[] getStdOut() {
        return m_stdout;
    }

    public String[] getStdErr() {
        return m_stderr;
    }

    public int getExitCode() {
        return m_exitCode;
    }
}
