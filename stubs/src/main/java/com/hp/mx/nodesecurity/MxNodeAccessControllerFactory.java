/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodesecurity;

public class MxNodeAccessControllerFactory {
    public MxNodeAccessController getNodeAccessController() {
        return new MxNodeAccessController();
    }
}
