/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.rolemanager;

import com.hp.mx.object.MxObjectName;

public class MxRoleName extends MxObjectName {
    public MxRoleName(String name) {
        super(name);
    }
}
