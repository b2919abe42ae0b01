/*
 * Event carrying a JimResponse along with the action string it belongs to, built on ResponseEvent.
 */
package com.ixlaren.api.service.event;

import com.ixlaren.api.JimResponse;

public class ActionResponseEvent extends ResponseEvent {
    public final String action;

    public ActionResponseEvent(JimResponse response, String action) {
        super(response);
        this.action = action;
    }
}
