/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodemanager;

import com.hp.mx.object.MxObjectName;

public class MxNodeName extends MxObjectName {
    public MxNodeName(String name) {
        super(name);
    }
}
