/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.securitymanager;

import com.hp.mx.object.MxObjectID;

public class MxAuthUserFilter extends MxAuthFilter {
    public MxAuthUserFilter(MxObjectID id) {
        super(id);
    }

    public MxObjectID select(MxAuthorization auth) {
        return auth.getUserID();
    }
}
