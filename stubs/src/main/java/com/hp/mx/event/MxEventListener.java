/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.event;

public interface MxEventListener {
    void processEvent(MxEvent event);
}
