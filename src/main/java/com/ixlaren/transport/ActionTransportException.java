/*
 * Transport failure tied to a node name, an address and an action, whose message is built from
 * those parts in brackets followed by optional text. The address and action are kept for callers
 * to read back; the two-argument constructor leaves both null.
 */
package com.ixlaren.transport;

import com.ixlaren.common.transport.TransportAddress;

/**
 * 某个action在某个节点上的传输异常
 */
public class ActionTransportException extends TransportException {

    private final TransportAddress address;

    private final String action;

    public ActionTransportException(String msg, Throwable cause) {
        super(msg, cause);
        this.address = null;
        this.action = null;
    }

    public ActionTransportException(String name, TransportAddress address, String action, Throwable cause) {
        super(buildMessage(name, address, action, null), cause);
        this.address = address;
        this.action = action;
    }

    public ActionTransportException(String name, TransportAddress address, String action, String msg, Throwable cause) {
        super(buildMessage(name, address, action, msg), cause);
        this.address = address;
        this.action = action;
    }

    public TransportAddress address() {
        return address;
    }

    public String action() {
        return action;
    }

    /**
     * Each non-null part is appended in the order name, address, action, then a space and msg. For
     * name "n1", a null address, action "ping" and msg "timed out" the result is "[n1][ping] timed
     * out". With only msg it is " timed out", and with every part null it is empty.
     */
    private static String buildMessage(String name, TransportAddress address, String action, String msg) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            sb.append('[').append(name).append(']');
        }
        if (address != null) {
            sb.append('[').append(address).append(']');
        }
        if (action != null) {
            sb.append('[').append(action).append(']');
        }
        if (msg != null) {
            sb.append(" ").append(msg);
        }
        return sb.toString();
    }
}
