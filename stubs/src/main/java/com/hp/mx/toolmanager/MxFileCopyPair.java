/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

/** A file to copy to the targets before a command runs; the stand-in copies no files. */
public class MxFileCopyPair {
}
