/*
 * Registration state machine for one account: every read and transition locks the instance, and
 * each move2 method succeeds only from a fixed set of source states, returning false and changing
 * nothing otherwise. Registration may start from INIT or any finished state except a successful
 * registration. Unregistration needs a finished registration. The nested exceptions are plain
 * IllegalStateException subclasses carrying a message.
 */
package com.ixlaren.memobile.push;

/**
 * The push registration state of one account. The high nibble is the phase (0x10 register,
 * 0x20 unregister) and the low one the step in it (1 running, 2 succeeded, 3 failed, 4 cancelled).
 */
public final class PushState {
    static final int INIT = 0;
    static final int REGISTERING = 0x11;
    static final int REGISTER_SUCCESS = 0x12;
    static final int REGISTER_FAILED = 0x13;
    static final int REGISTER_CANCELED = 0x14;
    static final int UNREGISTERING = 0x21;
    static final int UNREGISTER_SUCCESS = 0x22;
    static final int UNREGISTER_FAILED = 0x23;
    static final int UNREGISTER_CANCELED = 0x24;

    private int state = INIT;

    public synchronized int currentState() {
        return state;
    }

    public synchronized boolean isCrossRegisterState() {
        // Masks off the step nibble, e.g. 0x13 & 0xF0 = 0x10, so REGISTERING through
        // REGISTER_CANCELED count; INIT (0) is in neither phase.
        return (state & 0xF0) == 0x10;
    }

    public synchronized boolean isCrossUnregisterState() {
        return (state & 0xF0) == 0x20;
    }

    public boolean move2RegisteringState() {
        // REGISTERING and REGISTER_SUCCESS are left out, so a second register call while one runs
        // or after success returns false.
        return move(REGISTERING, INIT, REGISTER_FAILED, REGISTER_CANCELED, UNREGISTER_SUCCESS, UNREGISTER_FAILED, UNREGISTER_CANCELED);
    }

    public boolean move2RegisterSuccessState() {
        return move(REGISTER_SUCCESS, REGISTERING);
    }

    public boolean move2RegisterFailedState() {
        return move(REGISTER_FAILED, REGISTERING);
    }

    public boolean move2RegisterCanceledState() {
        return move(REGISTER_CANCELED, REGISTERING);
    }

    public boolean move2UnregisteringState() {
        // A registration still running, or INIT, can't move to unregistering.
        return move(UNREGISTERING, REGISTER_SUCCESS, REGISTER_FAILED, REGISTER_CANCELED);
    }

    public boolean move2UnregisterSuccessState() {
        return move(UNREGISTER_SUCCESS, UNREGISTERING);
    }

    public boolean move2UnregisterFailedState() {
        return move(UNREGISTER_FAILED, UNREGISTERING);
    }

    public boolean move2UnregisterCanceledState() {
        return move(UNREGISTER_CANCELED, UNREGISTERING);
    }

    /**
     * The check and the assignment happen under one lock, so two callers can't both leave the same
     * state. The first matching source wins.
     */
    private synchronized boolean move(int to, int... from) {
        for (int f : from) {
            if (state == f) {
                state = to;
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized String toString() {
        return "PushState{0x" + Integer.toHexString(state) + "}";
    }

    public static class Unable2MovePushStateException extends IllegalStateException {
        public Unable2MovePushStateException(String message) {
            super(message);
        }
    }

    public static class UnableAccessPushStateException extends IllegalStateException {
        public UnableAccessPushStateException(String message) {
            super(message);
        }
    }

    public static class PushStateFailedException extends IllegalStateException {
        public PushStateFailedException(String message) {
            super(message);
        }
    }

    public static class PushStateTerminatedException extends IllegalStateException {
        public PushStateTerminatedException(String message) {
            super(message);
        }
    }
}
