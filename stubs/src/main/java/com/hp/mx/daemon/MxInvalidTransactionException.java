/* Stand-in for the management server client library: in-memory, seeded from stubs/, no real server. */
package com.hp.mx.daemon;

import com.hp.mx.exceptions.MxException;

public class MxInvalidTransactionException extends MxException {
    public MxInvalidTransactionException(String message) {
        super(message);
    }
}
