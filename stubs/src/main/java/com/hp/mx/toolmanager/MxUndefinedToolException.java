/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.toolmanager;

import com.hp.mx.exceptions.MxException;

public class MxUndefinedToolException extends MxException {
    public MxUndefinedToolException(String message) {
        super(message);
    }
}
