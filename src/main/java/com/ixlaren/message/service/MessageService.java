/*
 * Declares the message operations of the client: connecting to a server and tracking readiness,
 * sending and acknowledging messages, marking messages read, and querying, storing and deleting
 * messages. Calls such as ping, send, ackMessage, setRead and listUnread report their outcome
 * through an ActionListener, while most query and storage methods return results directly. A few
 * operations come in both forms, for example ready and list. A connection can be requested with a
 * Server, a host and port, a DiscoveryNode, or no argument at all.
 */
package com.ixlaren.message.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimResponse;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.exception.JimConnectException;
import com.ixlaren.message.model.AttachMessage;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageByTime;
import com.ixlaren.message.model.Unread;
import com.ixlaren.message.request.ListMessageRequest;
import com.ixlaren.nlb.model.Server;
import com.ixlaren.transport.TransportResponse;

import java.util.List;

public interface MessageService {

    boolean connect(Server server);

    boolean connect(String host, int port);

    boolean connect(DiscoveryNode discoveryNode);

    boolean isConnected();

    boolean isReady();

    void disconnect();

    /**
     * The listener form of ready below delivers the same kind of Boolean result through a callback
     * instead of returning it.
     */
    boolean ready();

    void ready(ActionListener<Boolean> listener);

    String getLastSessionSyncId(String sessionId);

    void setLocalRead(String sessionId, String id);

    /**
     * Parameter order differs from the two-argument overload: the message id comes first here and
     * the session id second.
     */
    void setLocalRead(String msgId, String sessionId, String text);

    Server server();

    void ping(ActionListener<TransportResponse.Empty> listener);

    void send(Message message, ActionListener<Message> listener);

    void send(Message message, boolean p2p, boolean syncSend, ActionListener<Message> listener);

    void ackMessage(String msgId, boolean receipt, ActionListener<Boolean> listener);

    void setRead(String userId, String sessionId, String msgId, ActionListener<Boolean> listener);

    void setReadNoBiz(String userId, String sessionId, String msgId, ActionListener<Boolean> listener);

    void setUnread(String userId, ActionListener<Boolean> listener);

    void listUnread(ActionListener<List<Unread>> listener);

    List<Message> listWithLimit(String sessionId, String offlineId, int size, boolean equals);

    long getLastSessionTime();

    void updateLastSessionTime(long time);

    void updateLastSessionSyncId(String sessionId, String offlineId, long offlineTime);

    List<Message> searchByKeyword(String userId, String keyword, boolean single);

    void updateMessagesAttachmentStatus(List<String> messageId, String status);

    /**
     * msgTypes is varargs, so callers may pass zero or more type codes, or an int array directly.
     */
    List<AttachMessage> localValidateAttachmentMessage(boolean single, int... msgTypes);

    List<Message> searchAttachmentMessage(String userId, boolean single, int... msgType);

    List<MessageByTime> searchByTimeCategory(String userId, TimeValue timeValue, boolean single);

    void clearAllMessage();

    List<Message> searchBySourceId(String userId, String sourceId, String offlineId, boolean equals, int limit, int... msgTypes);

    List<Message> listByTime(String msgId, long timestamp, int limit, boolean singleOrGroup);

    Message create(Message message);

    List<Message> create(List<Message> messages);

    Message update(Message message, String timeFormat);

    Message update(Message message);

    Message get(String messageId);

    void delete(String messageId);

    /**
     * In this overload and in get(userId, messageId) the user id comes before the message id.
     */
    void delete(String userId, String id);

    /**
     * Unlike the other delete forms, which return nothing, this one reports its outcome as a
     * JimResponse through the listener.
     */
    void delete(String messageId, boolean hasMd, ActionListener<JimResponse> actionListener);

    void deleteAll(String userId);

    /**
     * This overload takes a user id and optional message types, whereas the two-argument
     * latestMsgOfUser below takes neither.
     */
    Message latestMsgOfUser(String userId, String targetUserId, String sessionId, int... msgType);


    Message latestMsg(String sessionId);

    Message latestMsgOfUser(String targetUserId, String sessionId);

    Message get(String userId, String messageId);

    /**
     * Unlike the boolean connect overloads, this one returns a Server and signals failure by
     * throwing JimConnectException.
     */
    Server connect() throws JimConnectException;

    void list(ListMessageRequest request, boolean isSingle, ActionListener<List<Message>> listener);

    /**
     * Takes the same request and flag as the listener form above but returns the list to the
     * caller.
     */
    List<Message> list(ListMessageRequest request, boolean isSingle);

    /**
     * msgTypes here is a plain int array rather than varargs, so callers must pass an array or
     * null explicitly.
     */
    List<Message> listMessages(String sessionId, String singleOrGroup, boolean fetchHistory, String offlineId, boolean equals, int[] msgTypes, int limit, boolean ascending);

    List<Message> listMessageWithGap(String sessionId, String offlineId, String endMsgId, boolean firstSync, boolean specialType, boolean withAdditionalInfo, boolean nullSession);

    /**
     * excludeMsgType is an Integer array, so unlike the int parameters elsewhere its elements may
     * be null.
     */
    List<Message> localMessageExcludeMsgType(String userId, String sessionId, String msgId, boolean equals, int size, Integer[] excludeMsgType);

    List<Message> localUnreadMessage(String userId, String sessionId, boolean equals);

    void clearLocalMessage(String userId, String type, String msgType);

    List<Message> listWithMsgType(String userId, String sessionId, int msgType, boolean equals);
}
