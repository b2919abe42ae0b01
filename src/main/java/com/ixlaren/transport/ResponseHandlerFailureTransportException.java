package com.ixlaren.transport;

public class ResponseHandlerFailureTransportException extends TransportException {
    public ResponseHandlerFailureTransportException(Throwable cause) {
        // cause must not be null, because its message is read here.
        super(cause.getMessage(), cause);
    }

    // we never fill in the stacktrace here
    @Override
    public Throwable fillInStackTrace() {
        return null;
    }
}
