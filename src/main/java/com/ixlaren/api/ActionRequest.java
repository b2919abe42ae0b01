package com.ixlaren.api;

import com.ixlaren.transport.TransportRequest;

/**
 * A generic action request. Should be implemented by all the different action requests.
 */
public abstract class ActionRequest<T extends ActionRequest> extends TransportRequest {

    /**
     * Transient, so the flag belongs to this instance only and Java serialization skips it; it
     * defaults to false.
     */
    private transient boolean listenerThreaded = false;

    protected ActionRequest() {
    }

    protected ActionRequest(ActionRequest request) {
        super(request);
    }

    /**
     * Validates the request.
     *
     * @return {@code null} if valid, and an {@link ActionRequestValidationException} if it is not.
     */
    public abstract ActionRequestValidationException validate();

    /**
     * Should the {@link ActionListener} be called on a separate thread if needed.
     */
    public final boolean listenerThreaded() {
        return listenerThreaded;
    }

    /**
     * Should the {@link ActionListener} be called on a separate thread if needed.
     */
    public final T listenerThreaded(boolean listenerThreaded) {
        this.listenerThreaded = listenerThreaded;
        // Unchecked cast: T must be the concrete subclass, or chained calls get the wrong static
        // type.
        return (T) this;
    }

    /**
     * Raw-typed request that always validates; INSTANCE is one shared instance.
     */
    public static class EmptyActionRequest extends ActionRequest {
        public final static EmptyActionRequest INSTANCE = new EmptyActionRequest();

        @Override
        public ActionRequestValidationException validate() {
            // Null means the request is valid.
            return null;
        }
    }
}
