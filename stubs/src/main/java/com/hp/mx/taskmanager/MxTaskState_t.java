/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.taskmanager;

public class MxTaskState_t {
    public static class Values {
        public static final MxTaskState_t PENDING = new MxTaskState_t("PENDING");
        public static final MxTaskState_t RUNNING = new MxTaskState_t("RUNNING");
        public static final MxTaskState_t COMPLETE = new MxTaskState_t("COMPLETE");
        public static final MxTaskState_t CANCELLED = new MxTaskState_t("CANCELLED");
        public static final MxTaskState_t KILLED = new MxTaskState_t("KILLED");
    }

    protected final String m_name;

    protected MxTaskState_t(String name) {
        m_name = name;
    }

    public String toString() {
        return m_name;
    }
}
