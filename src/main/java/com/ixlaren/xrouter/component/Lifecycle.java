/*
 * Holds a component's state and the allowed moves between INITIALIZED, STARTED, STOPPED and
 * CLOSED; each move returns false and changes nothing when the current state does not allow it.
 */
package com.ixlaren.xrouter.component;

/**
 * 组件生命周期状态
 */
public class Lifecycle {

    public enum State {
        INITIALIZED,
        STOPPED,
        STARTED,
        CLOSED
    }

    /**
     * Volatile so reads through lifecycleState, which is not synchronized, see the latest move.
     */
    private volatile State state = State.INITIALIZED;

    public State state() {
        return state;
    }

    public boolean started() {
        return state == State.STARTED;
    }

    public boolean stopped() {
        return state == State.STOPPED;
    }

    public boolean closed() {
        return state == State.CLOSED;
    }

    /**
     * 只能从INITIALIZED或STOPPED启动
     */
    public boolean moveToStarted() {
        if (state == State.INITIALIZED || state == State.STOPPED) {
            state = State.STARTED;
            return true;
        }
        return false;
    }

    public boolean moveToStopped() {
        if (state == State.STARTED) {
            state = State.STOPPED;
            return true;
        }
        return false;
    }

    /**
     * Any state but CLOSED may close, and no move leads out of CLOSED.
     */
    public boolean moveToClosed() {
        if (state != State.CLOSED) {
            state = State.CLOSED;
            return true;
        }
        return false;
    }
}
