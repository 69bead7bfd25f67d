/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.securitymanager;

import com.hp.mx.object.MxObjectID;

/** Selects the authorizations whose user, role or target is the filter's object. */
public abstract class MxAuthFilter {
    protected final MxObjectID m_id;

    protected MxAuthFilter(MxObjectID id) {
        m_id = id;
    }

    public MxObjectID getObjectID() {
        return m_id;
    }

    /** The ID of the authorization compared with the filter's, or null when its kind never matches. */
    public abstract MxObjectID select(MxAuthorization auth);
}
