/*
 * Immutable result holding the envelope id and the amount as text, exactly as passed in; nothing
 * here parses or validates them.
 */
package com.ixlaren.memobile.wallet;

/**
 * 拆红包的结果：红包ID和领到的金额(元，字符串)。
 */
public class OpenRedEnvelopeResponse {

    private final String redEnvelopeId;

    private final String amount;

    public OpenRedEnvelopeResponse(String redEnvelopeId, String amount) {
        this.redEnvelopeId = redEnvelopeId;
        this.amount = amount;
    }

    public String getRedEnvelopeId() {
        return redEnvelopeId;
    }

    public String getAmount() {
        return amount;
    }
}
