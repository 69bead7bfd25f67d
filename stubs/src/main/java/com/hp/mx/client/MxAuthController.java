/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.client;

import com.hp.mx.object.MxObjectID;
import com.hp.mx.securitymanager.MxAuthFilter;
import com.hp.mx.securitymanager.MxAuthorization;

import java.util.List;

public class MxAuthController {
    public List getAuthorizations(MxAuthFilter filter) {
        return MxStore.get().getAuthorizations(filter);
    }

    /** An added or deleted authorization changes what its user may see: a user "modify" event. */
    public void addAuthorization(MxAuthorization auth) {
        MxStore.get().addAuthorization(auth);
        MxStore.get().fire(MxStore.USERS, "modify", auth.getUserID());
    }

    public void deleteAuthorization(MxObjectID id) {
        MxStore.get().fire(MxStore.USERS, "modify", MxStore.get().deleteAuthorization(id));
    }
}
