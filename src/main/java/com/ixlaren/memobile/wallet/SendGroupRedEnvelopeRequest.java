/*
 * Immutable request holding the group id and name, both fixed at construction and returned
 * unchanged by the getters.
 */
package com.ixlaren.memobile.wallet;

/**
 * 群发红包的请求：群的ID和名称。
 */
public class SendGroupRedEnvelopeRequest {

    private final String groupId;

    private final String groupName;

    public SendGroupRedEnvelopeRequest(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}
