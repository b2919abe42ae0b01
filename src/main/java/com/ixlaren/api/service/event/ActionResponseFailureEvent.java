/*
 * Event holding the Throwable raised for an action, together with that action's string.
 */
package com.ixlaren.api.service.event;

public class ActionResponseFailureEvent {
    public final Throwable ex;
    public final String action;

    public ActionResponseFailureEvent(Throwable ex, String action) {
        this.ex = ex;
        this.action = action;
    }
}
