/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.exceptions;

public class MxException extends RuntimeException {
    public MxException(String message) {
        super(message);
    }
}
