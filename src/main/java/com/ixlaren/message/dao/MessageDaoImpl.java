/*
 * Implements MessageDao with no storage behind it: every method that returns a value returns null
 * and every void method does nothing. A subclass of MessageDaoModule can supply this class from
 * messageDaoImpl.
 */
package com.ixlaren.message.dao;

import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.message.model.AttachMessage;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageByTime;
import com.ixlaren.message.request.ListMessageRequest;

import java.util.List;

public class MessageDaoImpl implements MessageDao {

    /**
     * Single-message create from the generic interface, distinct from the list overload that
     * follows.
     */
    @Override
    public Message create(Message model) {
        return null;
    }

    /**
     * Generic lookup by id alone, declared by the generic interface rather than MessageDao.
     */
    @Override
    public Message get(String id) {
        return null;
    }

    /**
     * Batch create declared by MessageDao.
     */
    @Override
    public List<Message> create(List<Message> messages) {
        return null;
    }

    /**
     * Session-scoped lookup declared by MessageDao.
     */
    @Override
    public Message get(String sessionId, String id) {
        return null;
    }

    @Override
    public void updateMessagesAttachmentStatus(List<String> msgIds, String status) {

    }

    /**
     * Session-scoped delete, separate from the generic delete by id alone.
     */
    @Override
    public void delete(String sessionId, String messageId) {

    }

    @Override
    public void deleteAll(String sessionId) {

    }

    @Override
    public void saveList(ListMessageRequest listMessageRequest, boolean roaming, List<Message> messages) {

    }

    /**
     * Generic list with no filter, from the generic interface.
     */
    @Override
    public List<Message> list() {
        return null;
    }

    /**
     * Generic update taking only the message.
     */
    @Override
    public Message update(Message model) {
        return null;
    }

    /**
     * Generic single-argument delete from the generic interface.
     */
    @Override
    public void delete(String messageId) {

    }

    @Override
    public List<Message> listWithLimit(String sessionId, String fromId, int limit, boolean desc) {
        return null;
    }

    @Override
    public List<Message> listByTime(String sessionId, long time, int limit, boolean desc) {
        return null;
    }

    @Override
    public Message latestMsgOfUser(String sessionId, String baselineId, String transportCode, int... excludeMsgType) {
        return null;
    }

    @Override
    public Message latestMsg(String transportCode) {
        return null;
    }

    /**
     * MessageDao overload that also receives the previous id.
     */
    @Override
    public Message update(Message message, String msgOldId) {
        return null;
    }

    @Override
    public void setRead(String sessionId, String chatType, String toId) {

    }

    @Override
    public List<Message> listUnread(String sessionId, String fromId, boolean includeFromId) {
        return null;
    }

    @Override
    public List<Message> listWithMsgType(String sessionId, String toId, int msgType, boolean desc) {
        return null;
    }

    @Override
    public void setLocalRead(String chatId, String toId) {

    }

    @Override
    public void clearLocalMessage(String sessionId, String fromId, String toId) {

    }

    /**
     * Exclusions arrive as an Integer array here, while the other exclusion parameters use int
     * varargs.
     */
    @Override
    public List<Message> localMessageExcludeMsgType(String sessionId, String fromId, String toId, boolean desc, int limit, Integer[] exclude) {
        return null;
    }

    @Override
    public List<AttachMessage> localValidateAttachmentMessage(String sessionId, boolean desc, int... msgType) {
        return null;
    }

    @Override
    public List<Message> searchAttachmentMessage(String sessionId, boolean desc, int... msgType) {
        return null;
    }

    @Override
    public void clearAllMessage() {

    }

    @Override
    public List<Message> searchByKeyword(String sessionId, String keyword, boolean desc) {
        return null;
    }

    @Override
    public List<Message> searchBySourceId(String sessionId, String sourceId, String fromMsgId, boolean desc, int limit, int... excludeMsgType) {
        return null;
    }

    @Override
    public List<MessageByTime> searchByTimeCategory(String sessionId, TimeValue timeValue, boolean desc) {
        return null;
    }

    @Override
    public List<Message> listMessageWithGap(String sessionId, String fromId, String toId, boolean reverse, boolean excludeFromId, boolean excludeToId, boolean desc) {
        return null;
    }

    @Override
    public List<Message> listMessages(String sessionId, String fromId, boolean includeFrom, String toId, boolean includeTo, int[] msgTypes, int limit, boolean desc) {
        return null;
    }
}
