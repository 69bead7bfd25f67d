/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodesecurity;

/** The credential nodes use when none of their own is set. */
public class MxDefaultCredential extends MxCredential {
}
