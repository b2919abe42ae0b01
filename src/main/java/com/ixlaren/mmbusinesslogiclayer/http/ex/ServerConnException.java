/*
 * Connection error that extends Throwable directly, not Exception, so catch (Exception) blocks do
 * not catch it; it takes a message and an optional cause.
 */
package com.ixlaren.mmbusinesslogiclayer.http.ex;

public class ServerConnException extends Throwable {

    private static final long serialVersionUID = -3600981756363738424L;

    public ServerConnException(String detailMessage) {
        super(detailMessage);
    }

    public ServerConnException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

}
