/*
 * Records how the create-chat screen was opened, each constant carrying a fixed int code.
 */
package com.ixlaren.memobile.activity.address.createchat;

public enum CreateChatEnum {
    //最近消息
    RECEMESSAGE(0),
    //群组 聊天信息的+按钮
    INFO(1);

    private int value=0;

    private CreateChatEnum(int value) {
        this.value=value;
    }

    public int value(){
        return this.value;
    }
}
