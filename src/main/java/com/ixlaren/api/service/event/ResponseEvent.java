/*
 * Event that wraps a single JimResponse in a public final field.
 */
package com.ixlaren.api.service.event;

import com.ixlaren.api.JimResponse;

public class ResponseEvent {
    public final JimResponse response;

    public ResponseEvent(JimResponse result) {
        this.response = result;
    }
}
