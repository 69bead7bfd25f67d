/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.usermanager;

import com.hp.mx.object.MxObjectName;

public class MxUserName extends MxObjectName {
    public MxUserName(String name) {
        super(name);
    }
}
