/*
 * Carries the two parameters of a sent red packet, an envelope ID and its content. The only
 * constructor sets both, setters can replace them later, and neither value is checked.
 */
package com.ixlaren.mmbusinesslogiclayer.message.bean;

/**
 * Red packet.
 * 发红包的消息参数。
 */
public class RedPacket {

    private String envelopeId;
    private String envelopeContent;

    public RedPacket(String envelopeId, String envelopeContent) {
        this.envelopeId = envelopeId;
        this.envelopeContent = envelopeContent;
    }

    public String getEnvelopeId() {
        return envelopeId;
    }

    public void setEnvelopeId(String envelopeId) {
        this.envelopeId = envelopeId;
    }

    public String getEnvelopeContent() {
        return envelopeContent;
    }

    public void setEnvelopeContent(String envelopeContent) {
        this.envelopeContent = envelopeContent;
    }
}
