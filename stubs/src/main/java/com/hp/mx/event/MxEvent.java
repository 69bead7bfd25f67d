/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.event;

import com.hp.mx.object.MxObjectID;

/** Fired on every add, modify or delete of a user, node or node group. */
public class MxEvent {
    protected final String m_type;
    protected final MxObjectID m_objectID;

    public MxEvent(String type, MxObjectID objectID) {
        m_type = type;
        m_objectID = objectID;
    }
}
