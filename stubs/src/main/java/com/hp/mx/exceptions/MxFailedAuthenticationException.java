/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.exceptions;

import com.hp.mx.exceptions.MxException;

public class MxFailedAuthenticationException extends MxException {
    public MxFailedAuthenticationException(String message) {
        super(message);
    }
}
