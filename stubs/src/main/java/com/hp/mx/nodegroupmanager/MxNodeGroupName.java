/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodegroupmanager;

import com.hp.mx.object.MxObjectName;

public class MxNodeGroupName extends MxObjectName {
    public MxNodeGroupName(String name) {
        super(name);
    }
}
