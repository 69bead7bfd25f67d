/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.object;

/** Refers to an object by GUID, by name, or both; lookups use the GUID when there is one. */
public class MxObjectID {
    protected final MxGUID m_guid;
    protected final MxObjectName m_name;

    public MxObjectID(MxGUID guid) {
        this(guid, null);
    }

    public MxObjectID(MxObjectName name) {
        this(null, name);
    }

    public MxObjectID(MxGUID guid, MxObjectName name) {
        m_guid = guid;
        m_name = name;
    }

    public MxGUID getGUID() {
        return m_guid;
    }

    public MxObjectName getObjectName() {
        return m_name;
    }

    public String toString() {
        return m_name != null ? m_name.toString() : String.valueOf(m_guid);
    }
}
