/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.nodesecurity;

import java.util.HashMap;
import java.util.Map;

/** Credentials by node and protocol, the protocol matched as given; kept until restart. */
public class MxNodeAccessController {
    protected static final Map s_credentials = new HashMap();

    protected static String key(String node, String protocol) {
        return node + "|" + protocol;
    }

    public MxCredential getNodeCredential(String node, String protocol) {
        synchronized (s_credentials) {
            return copy((MxCredential) s_credentials.get(key(node, protocol)));
        }
    }

    public void setNodeCredential(MxCredential credential) {
        synchronized (s_credentials) {
            s_credentials.put(key(credential.getTargetNode(), credential.getProtocol()), copy(credential));
        }
    }

    public void deleteNodeCredential(MxCredential credential) {
        synchronized (s_credentials) {
            s_credentials.remove(key(credential.getTargetNode(), credential.getProtocol()));
        }
    }

    protected static MxCredential copy(MxCredential credential) {
        if (credential == null)
            return null;
        MxCredential copy = new MxCredential();
        copy.setTargetNode(credential.getTargetNode());
        copy.setProtocol(credential.getProtocol());
        copy.setUsername(credential.getUsername());
        copy.setPassword(credential.getPassword());
        return copy;
    }
}
