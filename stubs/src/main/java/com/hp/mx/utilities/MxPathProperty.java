/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.utilities;

import java.io.File;

/**
 * Expands the server's paths under the folder named by the system property "mx.root" (the
 * stand-in's stubs/ folder); "BIN" is its bin folder, which holds mxnode.
 */
public class MxPathProperty {
    public static String getExpandedPath(String path) {
        String root = System.getProperty("mx.root", "stubs");
        return new File(root, path.equals("BIN") ? "bin" : path).getAbsolutePath();
    }
}
