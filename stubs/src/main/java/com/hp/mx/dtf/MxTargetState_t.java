/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.dtf;

public class MxTargetState_t {
    public static final MxTargetState_t PENDING = new MxTargetState_t("PENDING");
    public static final MxTargetState_t COPYING = new MxTargetState_t("COPYING");
    public static final MxTargetState_t RUNNING = new MxTargetState_t("RUNNING");
    public static final MxTargetState_t COMPLETE = new MxTargetState_t("COMPLETE");
    public static final MxTargetState_t FAILED = new MxTargetState_t("FAILED");
    public static final MxTargetState_t KILLED = new MxTargetState_t("KILLED");
    public static final MxTargetState_t CANCELLED = new MxTargetState_t("CANCELLED");

    protected final String m_name;

    protected MxTargetState_t(String name) {
        m_name = name;
    }

    public String toString() {
        return m_name;
    }
}
