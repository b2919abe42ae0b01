/*
 * Holds the state of one component and checks which transitions are legal. Checks on a state that
 * may not change return false, and moves out of CLOSED throw. Each moveTo method repeats its check
 * before writing the state.
 */
package com.ixlaren.common.component;

/**
 * 组件生命周期状态:INITIALIZED -> STARTED -> STOPPED -> (STARTED ...) -> CLOSED
 */
public class Lifecycle {

    public enum State {
        INITIALIZED,
        STOPPED,
        STARTED,
        CLOSED
    }

    /**
     * The field is volatile so that readers without a lock see the latest transition.
     */
    private volatile State state = State.INITIALIZED;

    public State state() {
        return this.state;
    }

    public boolean initialized() {
        return state == State.INITIALIZED;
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

    public boolean stoppedOrClosed() {
        // A single read of the field keeps both comparisons on the same value if another thread
        // changes the state in between.
        State state = this.state;
        return state == State.STOPPED || state == State.CLOSED;
    }

    /**
     * @return false表示已经启动,不需要再启动
     */
    public boolean canMoveToStarted() throws IllegalStateException {
        State localState = this.state;
        // A STOPPED component may be started again, so the cycle STARTED, STOPPED, STARTED is
        // allowed.
        if (localState == State.INITIALIZED || localState == State.STOPPED) {
            return true;
        }
        if (localState == State.STARTED) {
            return false;
        }
        throw new IllegalStateException("Can't move to started state when closed");
    }

    /**
     * The check and the write are separate steps. AbstractLifecycleComponent runs both under
     * synchronized(lifecycle).
     */
    public boolean moveToStarted() throws IllegalStateException {
        if (!canMoveToStarted()) {
            return false;
        }
        state = State.STARTED;
        return true;
    }

    public boolean canMoveToStopped() throws IllegalStateException {
        State localState = state;
        if (localState == State.STARTED) {
            return true;
        }
        // Stopping a component that never started, or one that is already stopped, is a no-op that
        // returns false.
        if (localState == State.INITIALIZED || localState == State.STOPPED) {
            return false;
        }
        throw new IllegalStateException("Can't move to stopped state when closed");
    }

    public boolean moveToStopped() throws IllegalStateException {
        if (!canMoveToStopped()) {
            return false;
        }
        state = State.STOPPED;
        return true;
    }

    /**
     * INITIALIZED and STOPPED may both close directly, so a component that never started can be
     * closed without a stop.
     */
    public boolean canMoveToClosed() throws IllegalStateException {
        State localState = state;
        if (localState == State.CLOSED) {
            return false;
        }
        if (localState == State.STARTED) {
            throw new IllegalStateException("Can't move to closed before moving to stopped mode");
        }
        return true;
    }

    public boolean moveToClosed() throws IllegalStateException {
        if (!canMoveToClosed()) {
            return false;
        }
        state = State.CLOSED;
        return true;
    }

    @Override
    public String toString() {
        return state.toString();
    }
}
