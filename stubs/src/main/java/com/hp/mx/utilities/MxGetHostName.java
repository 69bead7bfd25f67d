/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.utilities;

import java.net.InetAddress;

public class MxGetHostName {
    /** This machine's host name. */
    public static String getHostname() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }
}
