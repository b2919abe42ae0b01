/*
 * TransportException subtype whose three constructors pass a message, a cause, or both straight to
 * the matching superclass constructor.
 */
package com.ixlaren.transport;

public class TransportSerializationException extends TransportException {
    public TransportSerializationException(String message) {
        super(message);
    }

    public TransportSerializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public TransportSerializationException(Throwable cause) {
        super(cause);
    }
}
