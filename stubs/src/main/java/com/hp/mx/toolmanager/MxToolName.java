/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

import com.hp.mx.object.MxObjectName;

public class MxToolName extends MxObjectName {
    public MxToolName(String name) {
        super(name);
    }
}
