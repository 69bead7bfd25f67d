/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.object;

/** Base of every stored object: GUID, name and modification time; copies are handed out. */
public abstract class MxObject implements Cloneable {
    protected MxGUID m_guid = null;
    protected MxObjectName m_name = null;
    protected long m_modified = System.currentTimeMillis();

    public MxGUID getGUID() {
        return m_guid;
    }

    public void setGUID(MxGUID guid) {
        m_guid = guid;
    }

    public MxObjectID getObjectID() {
        return new MxObjectID(m_guid, m_name);
    }

    public String getNameString() {
        return m_name == null ? null : m_name.toString();
    }

    public long getModifiedTime() {
        return m_modified;
    }

    public void touch() {
        m_modified = System.currentTimeMillis();
    }

    public MxObject copy() {
        try {
            return (MxObject) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
