/*
 * Data access contract for chat messages with String ids, most operations scoped by a session id.
 * On top of the generic create, get, list, update and delete it declares batch creation, listing
 * from a message id or a timestamp, latest, unread and typed lookups, read-state updates, keyword,
 * source and attachment searches, and grouping by TimeValue.
 */
package com.ixlaren.message.dao;

import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.message.model.AttachMessage;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageByTime;
import com.ixlaren.message.request.ListMessageRequest;

import java.util.List;

    public interface MessageDao extends JimGenericDao<Message, String> {
       /**
        * Batch overload of the generic single-message create, returning a list.
        */
       List<Message> create(List<Message> messages);

        /**
         * Session-scoped lookup alongside the generic get by id alone.
         */
        Message get(String sessionId,String id);

        void updateMessagesAttachmentStatus(List<String> msgIds,String status);

        void delete(String sessionId,String messageId);

        void deleteAll(String sessionId);

        void saveList(ListMessageRequest listMessageRequest, boolean roaming, List<Message> messages);

        List<Message> listWithLimit(String sessionId,String fromId,int limit,boolean desc);

        List<Message> listByTime(String sessionId,long time,int limit,boolean desc);

        /**
         * The exclusion list is varargs, so callers may pass no types at all.
         */
        Message latestMsgOfUser(String sessionId,String baselineId,String transportCode,int... excludeMsgType);

        Message latestMsg(String transportCode);

        /**
         * Takes the message's previous id separately from the message, alongside the generic
         * single-argument update.
         */
        Message update(Message message,String msgOldId);

        void setRead(String sessionId,String chatType,String toId);

    List<Message> listUnread(String sessionId,String fromId,boolean includeFromId);

        List<Message> listWithMsgType(String sessionId,String toId,int msgType,boolean desc);

        void setLocalRead(String chatId,String toId);

        void clearLocalMessage(String sessionId,String fromId,String toId);

        /**
         * Takes its exclusions as an Integer array, unlike the int varargs used by the other
         * exclusion parameters.
         */
        List<Message> localMessageExcludeMsgType(String sessionId,String fromId,String toId,boolean desc,int limit,Integer[] exclude);

        List<AttachMessage> localValidateAttachmentMessage(String sessionId,boolean desc, int... msgType);

        List<Message> searchAttachmentMessage(String sessionId,boolean desc,int... msgType);

        void clearAllMessage();

        List<Message> searchByKeyword(String sessionId,String keyword,boolean desc);

        List<Message> searchBySourceId(String sessionId,String sourceId,String fromMsgId,boolean desc,int limit,int... excludeMsgType);

        List<MessageByTime> searchByTimeCategory(String sessionId, TimeValue timeValue, boolean desc);

        /**
         * Paired boolean flags set whether each boundary message id is excluded, separately from
         * the reverse and desc flags.
         */
        List<Message> listMessageWithGap(String sessionId, String fromId, String toId, boolean reverse, boolean excludeFromId,boolean excludeToId,boolean desc);

        /**
         * Each boundary id has its own include flag, msgTypes is a plain int array, and limit
         * bounds the size of the returned list.
         */
        List<Message> listMessages(String sessionId,String fromId,boolean includeFrom,String toId,boolean includeTo,int[]msgTypes,int limit,boolean desc);
    }
