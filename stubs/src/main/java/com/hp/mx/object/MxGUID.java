/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.object;

import java.util.UUID;

public class MxGUID {
    protected final String m_value;

    public MxGUID(String value) {
        m_value = value;
    }

    public static MxGUID create() {
        return new MxGUID(UUID.randomUUID().toString());
    }

    public String toString() {
        return m_value;
    }

    public boolean equals(Object o) {
        return (o instanceof MxGUID) && String.valueOf(m_value).equals(String.valueOf(((MxGUID) o).m_value));
    }

    public int hashCode() {
        return String.valueOf(m_value).hashCode();
    }
}
