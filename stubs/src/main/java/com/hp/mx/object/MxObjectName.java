/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.object;

/** Common base of the typed object names; a null or blank name is refused. */
public abstract class MxObjectName {
    protected final String m_value;

    protected MxObjectName(String value) {
        if (value == null)
            throw new IllegalArgumentException("name is null");
        if (value.trim().length() == 0)
            throw new IllegalArgumentException("name is empty");
        m_value = value;
    }

    public String toString() {
        return m_value;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && m_value.equals(((MxObjectName) o).m_value);
    }

    public int hashCode() {
        return m_value.hashCode();
    }
}
