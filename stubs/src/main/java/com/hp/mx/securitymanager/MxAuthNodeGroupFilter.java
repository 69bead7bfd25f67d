/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.securitymanager;

import com.hp.mx.object.MxObjectID;

public class MxAuthNodeGroupFilter extends MxAuthFilter {
    public MxAuthNodeGroupFilter(MxObjectID id) {
        super(id);
    }

    public MxObjectID select(MxAuthorization auth) {
        return (auth instanceof MxNodeGroupAuthorization) ? auth.getTargetID() : null;
    }
}
