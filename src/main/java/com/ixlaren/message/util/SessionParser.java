package com.ixlaren.message.util;

import com.ixlaren.message.model.ChatType;
import com.ixlaren.message.model.Message;

/**
 * Works out which chat (session) a message belongs to: a group message belongs to its group
 * (targetId); a user message to the other party, that is sourceId unless the current user sent
 * it, then targetId.
 */
public class SessionParser {

    /**
     * Null for a null message.
     */
    public static SessionInfo parse(Message message) {
        if (message == null) {
            return null;
        }
        SessionInfo info = new SessionInfo();
        info.sourceId = message.getSourceId();
        info.sourceName = message.getSourceName();
        if (ChatType.GROUP.getCode().equals(message.getType())) {
            // a group notice made on this device (GroupMessageNotify) carries only the group id
            info.chatId = message.getGroupId() != null ? message.getGroupId() : message.getTargetId();
            info.chatName = message.getGroupName() != null ? message.getGroupName() : message.getTargetName();
        } else if (message.getSourceId() == null || MsgUtils.isSend(message.getSourceId())) {
            // sent by me (or a notice without a source): the chat is the target
            info.chatId = message.getTargetId();
            info.chatName = message.getTargetName();
        } else {
            info.chatId = message.getSourceId();
            info.chatName = message.getSourceName();
        }
        return info;
    }

    public static class SessionInfo {
        public String chatId;
        public String chatName;
        public String sourceId;
        public String sourceName;
    }
}
