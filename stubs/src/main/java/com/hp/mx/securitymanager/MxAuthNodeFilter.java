/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.securitymanager;

import com.hp.mx.object.MxObjectID;

public class MxAuthNodeFilter extends MxAuthFilter {
    public MxAuthNodeFilter(MxObjectID id) {
        super(id);
    }

    public MxObjectID select(MxAuthorization auth) {
        return (auth instanceof MxNodeAuthorization) ? auth.getTargetID() : null;
    }
}
