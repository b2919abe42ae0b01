/*
 * Immutable request holding the receiver id and name, both fixed at construction and returned
 * unchanged by the getters.
 */
package com.ixlaren.memobile.wallet;

/**
 * 好友之间发红包的请求：接收者的ID和名称。
 */
public class SendRedEnvelopeRequest {

    private final String receiverId;

    private final String receiverName;

    public SendRedEnvelopeRequest(String receiverId, String receiverName) {
        this.receiverId = receiverId;
        this.receiverName = receiverName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }
}
