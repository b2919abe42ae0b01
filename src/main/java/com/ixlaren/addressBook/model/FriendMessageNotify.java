/*
 * Builds a one-to-one chat tip: the shared setup fills the message, then its type is set to a user
 * chat.
 */
package com.ixlaren.addressBook.model;

import com.ixlaren.message.model.ChatType;
import com.ixlaren.message.model.Message;

public class FriendMessageNotify extends MessageMonitorNotify {


    @Override
    public void initialize(Message message) {
        super.initialize(message);
        message.setType(ChatType.USER.getCode());
    }
}
