/*
 * Immutable result holding the envelope id and greeting text, both fixed at construction; nothing
 * here checks them for null.
 */
package com.ixlaren.memobile.wallet;

/**
 * 红包发出后的结果：红包ID和祝福语。
 */
public class SendRedEnvelopeResponse {

    private final String redEnvelopeId;

    private final String greeting;

    public SendRedEnvelopeResponse(String redEnvelopeId, String greeting) {
        this.redEnvelopeId = redEnvelopeId;
        this.greeting = greeting;
    }

    public String getRedEnvelopeId() {
        return redEnvelopeId;
    }

    public String getGreeting() {
        return greeting;
    }
}
