/*
 * Immutable request holding the envelope id and sender id, set once in the constructor; neither is
 * checked for null.
 */
package com.ixlaren.memobile.wallet;

/**
 * 拆红包的请求：红包ID及发红包的人。
 */
public class OpenRedEnvelopeRequest {

    private final String redEnvelopeId;

    private final String senderId;

    public OpenRedEnvelopeRequest(String redEnvelopeId, String senderId) {
        this.redEnvelopeId = redEnvelopeId;
        this.senderId = senderId;
    }

    public String getRedEnvelopeId() {
        return redEnvelopeId;
    }

    public String getSenderId() {
        return senderId;
    }
}
