/*
 * Connects to a message server and sends message operations to it, keeping the local message
 * store, message cache, sessions and settings in step with the server's replies. connect() asks
 * the NLB service for its server list and tries each server in turn through connect(Server) and
 * connect(DiscoveryNode). A successful attempt records connectedNode and server, which
 * isConnected, disconnect and ping then use. Each asynchronous method builds a JimRequest, sends
 * it through the inherited execute, and in onResponse either throws JimServiceException on a
 * non-success reply or updates local state and notifies its listener. The blocking ready() and
 * list() wait on a PlainActionFuture, and most local queries hand straight through to MessageDao.
 */
package com.ixlaren.message.service.impl;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.addressBook.response.SyncBiz;
import com.ixlaren.addressBook.utils.GroupUtils;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.JimActionListener;
import com.ixlaren.api.JimCustomRequest;
import com.ixlaren.api.JimRequest;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.MapObject;
import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.node.DiscoveryNode;
import com.ixlaren.common.transport.InetSocketTransportAddress;
import com.ixlaren.common.transport.TransportAddress;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.exception.JimConnectException;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.global.DataValidate;
import com.ixlaren.global.service.IMServiceEntrance;
import com.ixlaren.message.dao.MessageDao;
import com.ixlaren.message.handler.MessageReceiveHandler;
import com.ixlaren.message.model.AttachMessage;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MessageByTime;
import com.ixlaren.message.model.MessageCache;
import com.ixlaren.message.model.MsgTraceControl;
import com.ixlaren.message.model.Read;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.model.Unread;
import com.ixlaren.message.request.ListMessageRequest;
import com.ixlaren.message.service.MessageCacheService;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.nlb.model.Server;
import com.ixlaren.nlb.service.NLBService;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.settings.Settings;
import com.ixlaren.settings.model.SettingModel;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.settings.service.SettingType;
import com.ixlaren.transport.NodeNotConnectedException;
import com.ixlaren.transport.TransportResponse;
import com.ixlaren.transport.TransportService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageServiceImpl extends IMServiceEntrance implements MessageService {

    @Inject
    SessionService sessionService;
    @Inject
    SettingService settingService;
    @Inject
    protected TransportService transportService;
    @Inject
    protected NLBService nlbService;
    @Inject
    protected ResourceService resourceService;
    @Inject
    MessageCacheService msgCacheService;
    @Inject
    protected MessageDao messageDao;
    /**
     * Read once in the constructor and final afterwards, so changing the setting later has no
     * effect on this instance.
     */
    final private int connectRetryCount;

    /**
     * The node from the last successful connect(DiscoveryNode). It stays null until the first
     * success and is left unchanged when an attempt fails.
     */
    private DiscoveryNode connectedNode;
    /**
     * The Server from the last successful connect(Server). Calling connect(DiscoveryNode) directly
     * moves connectedNode but leaves this field as it was.
     */
    private Server server;

    /**
     * Becomes true only after a successful "ready" reply. Nothing in this class sets it back to
     * false, not even disconnect.
     */
    private boolean isReady = false;

    @Inject
    public MessageServiceImpl(Settings settings) {
        // Defaults to 3 when "transport.connect.retries" is absent from the settings.
        this.connectRetryCount = settings.getInt("transport.connect.retries", 3);
    }

    @Override
    public Server connect() throws JimConnectException {
        nlbService.listServer();
        List<Server> messageServers = nlbService.messageServers();
        // A null list and an empty list fail the same way, before any connection is attempted.
        if (messageServers == null || messageServers.isEmpty()) {
            throw new JimConnectException("messageServer为空!");
        }
        boolean connected = false;
        StringBuilder errorMessage = new StringBuilder();
        // Servers are tried in list order and the loop stops at the first success, so later
        // servers are never contacted. With servers a (port 1) and b (port 2) both failing, the
        // exception text is "ip:a port:1 connect failedip:b port:2 connect failed", with no
        // separator between entries.
        for (Server server : messageServers) {
            if (connect(server)) {
                connected = true;
                break;
            } else {
                errorMessage.append("ip:").append(server.getIp()).append(" port:")
                        .append(server.getSocketPort()).append(" connect failed");
            }
        }
        if (!connected) {
            throw new JimConnectException(errorMessage.toString());
        }

        // This is the server just stored by connect(Server), because the loop only breaks after a
        // successful attempt.
        return this.server;
    }

    @Override
    public boolean connect(String ip, int port) {
        // The ip also serves as the server id and node id. The same port is set for plain and SSL,
        // so the ssl setting cannot change which port is dialled.
        Server server = new Server();
        server.setIp(ip);
        server.setServerId(ip);
        server.setSocketPort(port);
        server.setSslSocketPort(port);
        return connect(server);
    }

    @Override
    public boolean connect(Server server) {
        // The "ssl_socket_transport" setting, false by default, picks between the SSL port and the
        // plain socket port.
        boolean ssl = settings.getBoolean("ssl_socket_transport", false);
        TransportAddress transportAddress = new InetSocketTransportAddress(server.getIp(),
                ssl ? server.getSslSocketPort() : server.getSocketPort());
        DiscoveryNode node = new DiscoveryNode(server.getServerId(), transportAddress);

        boolean result = false;
        // The server field is replaced only on success, so a failed attempt leaves the previous
        // server in place.
        if (connect(node)) {
            this.server = server;
            result = true;
        }
        return result;
    }

    @Override
    public boolean connect(DiscoveryNode node) {
        boolean result;
        try {
            // An existing connection to the node is reused. A new one is opened only when the
            // transport service reports the node as not connected.
            if (!transportService.nodeConnected(node)) {
                transportService.connectToNode(node);
            }
            // These lines run only if connectToNode did not throw, so connectedNode changes only
            // when the connection succeeds.
            connectedNode = node;
            transportService.defaultConnectedNode(connectedNode);
            JimLog.debug("#[node  ] [{" + node + "}] 连接成功...");
            result = true;
        } catch (Exception e) {
            JimLog.error("#[node  ] [{" + node +
                    "}] 连接失败...，connect to next available node or quit!!！", e);
            result = false;
        }
        return result;
    }

    @Override
    public Server server() {
        return server;
    }

    @Override
    public boolean isConnected() {
        // Returns false before any successful connect. Otherwise it asks the transport for live
        // status, so a dropped link reports false even though connectedNode is still set.
        return connectedNode == null ? false : transportService.nodeConnected(connectedNode);
    }

    @Override
    public void disconnect() {
        // Neither connectedNode nor server is cleared here, so later isConnected calls rely on the
        // transport's own state.
        if (connectedNode != null) {
            transportService.disconnectFromNode(connectedNode);
        }
    }

    @Override
    public void ping(ActionListener<TransportResponse.Empty> actionListener) {
        transportService.ping(connectedNode, actionListener);
    }

    @Override
    public boolean ready() {
        PlainActionFuture<Boolean> future = PlainActionFuture.newFuture();
        ready(future);
        Boolean result = future.actionGet();
        // A null result from the future is treated as not ready.
        return result != null && result;
    }

    @Override
    public void ready(ActionListener<Boolean> listener) {
        JimRequest request = JimRequest.newRequest("ready");
        execute(request, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse jimResponse) {
                // A non-success reply is thrown from inside the callback instead of going to
                // listener.onFailure. Where that exception ends up depends on execute, and the
                // same pattern repeats in the other request callbacks below.
                if (!jimResponse.isSuccess()) {
                    throw new JimServiceException(jimResponse.getCode(), jimResponse.getMsg());
                }
                // The flag is set before the listener runs, so isReady() is already true while the
                // listener handles the result.
                isReady = true;
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public Message get(String toId, String id) {
        return messageDao.get(toId, id);
    }

    @Override
    public Message get(String id) {
        return messageDao.get(id);
    }

    @Override
    public Message create(Message message) {
        // A message flagged no-trace by MsgTraceControl comes back unchanged and is never written
        // to the DAO.
        return MsgTraceControl.isNoTrace(message) ? message : messageDao.create(message);
    }

    @Override
    public List<Message> create(List<Message> messages) {
        // No-trace messages come first in their input order, followed by whatever the DAO returns.
        // For example, [A no-trace, B, C no-trace] yields [A, C, then the stored B]. The DAO is
        // called even when traces is empty, and a null DAO result adds nothing.
        List<Message> result = new ArrayList<>();

        List<Message> traces = new ArrayList<>();
        for (Message message : messages) {
            if (MsgTraceControl.isNoTrace(message)) {
                result.add(message);
            } else {
                traces.add(message);
            }
        }
        List<Message> list = messageDao.create(traces);
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    @Override
    public void updateMessagesAttachmentStatus(List<String> msgIds, String status) {
        messageDao.updateMessagesAttachmentStatus(msgIds, status);
    }

    @Override
    public void updateLastSessionTime(long messageTime) {
        // Zero or negative times are ignored, so they can never overwrite the stored value.
        if (messageTime <= 0) {
            return;
        }

        long latestMsgTime = getLastSessionTime();
        // The stored time only moves forward. If 100 is stored, 90 writes nothing and 120 writes
        // "120" with createTime 120.
        if (latestMsgTime < messageTime) {
            SettingModel settings = new SettingModel(
                    SettingType.Session.key("lastSessionTime_"), String.valueOf(messageTime));
            settings.setCreateTime(messageTime);
            settingService.create(settings);
            JimLog.debug("更新最后消息时间为:" + messageTime);
        }
    }

    @Override
    public long getLastSessionTime() {
        // A missing setting, or a value that does not parse as a long, yields 0. The catch
        // swallows any Throwable from parsing.
        long latestMsgTime = 0;
        SettingModel settings = settingService.get(SettingType.Session.key("lastSessionTime_"));
        if (settings != null) {
            try {
                latestMsgTime = Long.parseLong(settings.getValue());
            } catch (Throwable ignore) {

            }
        }
        return latestMsgTime;
    }

    @Override
    public void updateLastSessionSyncId(String toId, String lastSyncId, long createTime) {
        // A null toId writes nothing. A null lastSyncId is passed on to the setting as it is.
        if (toId != null) {
            SettingModel settings = new SettingModel(
                    SettingType.SessionLSI.key(toId), lastSyncId);
            settings.setCreateTime(createTime);
            settingService.create(settings);
            JimLog.debug("更新 SessionId:" + toId + " ,的最后SyncId: " + lastSyncId);
        }
    }

    @Override
    public String getLastSessionSyncId(String toId) {
        // Returns null for a null toId or when no sync id has been stored for that session.
        String latestSyncId = null;
        if (toId != null) {
            SettingModel settings = settingService.get(SettingType.SessionLSI.key(toId));
            if (settings != null) {
                latestSyncId = settings.getValue();
            }
        }
        return latestSyncId;
    }

    @Override
    public Message update(Message message) {
        // Both update overloads follow the no-trace rule of create and return no-trace messages
        // unchanged.
        return MsgTraceControl.isNoTrace(message) ? message : messageDao.update(message);
    }

    @Override
    public Message update(Message message, String oldId) {
        return MsgTraceControl.isNoTrace(message) ? message : messageDao.update(message, oldId);
    }

    @Override
    public void setLocalRead(String messageId, String chatType, String toId) {
        messageDao.setRead(messageId, chatType, toId);
    }

    @Override
    public void setLocalRead(String fromId, String toId) {
        messageDao.setLocalRead(fromId, toId);
    }

    @Override
    public void delete(String messageId, String toId) {
        messageDao.delete(messageId, toId);
    }

    @Override
    public void deleteAll(final String sessionId) {
        messageDao.deleteAll(sessionId);
    }

    @Override
    public void delete(String messageId) {
        messageDao.delete(messageId);
    }

    @Override
    public void setRead(final String messageId, final String chatType, final String toId,
                        final ActionListener<Boolean> listener) {
        // The server is told first. The local read flag and the session's unread count change only
        // when the server reports true.
        setReadNoBiz(messageId, chatType, toId, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean isSucc) {
                if (isSucc != null && isSucc) {
                    setLocalRead(messageId, chatType, toId);

                    // The session is looked up with the message id itself, and its unread count is
                    // reset to 0 only if such a session exists.
                    Session session = sessionService.get(messageId);
                    if (session != null) {
                        session.setUnread(0);
                        sessionService.update(session);
                    }
                }
                // The listener gets the server's result whether or not local state changed,
                // including a null or false result.
                listener.onResponse(isSucc);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    /**
     * Sends only the server "read" request and leaves local storage alone. A successful reply
     * always reports true.
     */
    @Override
    public void setReadNoBiz(String messageId, String chatType, String toId, final ActionListener<Boolean> listener) {
        Read read = new Read();
        read.setId(messageId);
        read.setType(chatType);
        read.setToId(toId);
        JimRequest jimRequest = JimCustomRequest.newRequest("read", read);
        execute(jimRequest, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse jimResponse) {
                if (!jimResponse.isSuccess()) {
                    throw new JimServiceException(jimResponse.getCode(), jimResponse.getMsg());
                }
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void delete(final String messageId, boolean userDelete, final ActionListener<JimResponse> listener) {
        JimRequest jimRequest = JimRequest.newRequest("removeMessage");
        jimRequest.putData("id", messageId);
        // userDelete is sent as the "withdraw" flag of the server request.
        jimRequest.putData("withdraw", userDelete);
        execute(jimRequest, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse jimResponse) {
                if (!jimResponse.isSuccess()) {
                    throw new JimServiceException(jimResponse.getCode(), jimResponse.getMsg());
                }
                // The local copy is removed only after the server confirms, so a failed request
                // leaves the local message in place.
                delete(messageId);
                listener.onResponse(jimResponse);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void list(ListMessageRequest listMessageRequest, boolean button,
                     final ActionListener<List<Message>> callback) {

        // For a non-button request with no fromId, the fromId is filled from the LIDCSWDLM setting
        // keyed by the request id. This changes the caller's request object.
        if (!button && Strings.isBlank(listMessageRequest.getFromId())) {
            SettingModel settings = settingService.get(SettingType.LIDCSWDLM,
                    listMessageRequest.getId());
            if (settings != null) {
                listMessageRequest.setFromId(settings.getValue());
            }
        }

        JimRequest request = JimCustomRequest.newRequest("listMessage", listMessageRequest);
        execute(request, new JimActionListener() {

            @Override
            public void onFailure(Throwable e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(JimResponse response) {
                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                // A TypeToken keeps the generic element type, so the "list" field is read as a
                // list of JsonObject rather than a raw list.
                Type type = new TypeToken<List<JsonObject>>() {}.getType();
                List<JsonObject> data = response.asClass("list", type);
                // A null or empty server list reaches the callback as a new empty list, and no
                // local messages are updated.
                if (data != null && !data.isEmpty()) {
                    // 请求降序时反转服务器返回的顺序
                    if ("desc".equals(listMessageRequest.getOrder())) {
                        Collections.reverse(data);
                    }

                    // Parsing happens after any reversal, so the result follows the reversed order
                    // for "desc" requests.
                    List<Message> result = MsgUtils.parseListMultipleMsgBiz(transportService, data, response.getRequestId());
                    // 查找连续的第一条消息，并更新为连续标志不成立
                    for (int i = 0; i < result.size(); i++) {
                        Message message = result.get(i);
                        // Only index 0 of a non-button request is changed. For button requests the
                        // loop changes nothing.
                        if (!button && i == 0) {
                            message.setNotContinuity(true);
                            update(message);
                        }
                    }
                    // 设置请求拉取的最后一条消息的“连续标志”
                    String toId = listMessageRequest.getToId();
                    if (!Strings.isEmpty(toId)) {
                        // The request's toId is used as a message id here, through the
                        // single-argument get.
                        Message message = get(toId);
                        if (message != null) {
                            message.setNotContinuity(false);
                            update(message);
                        }
                    }
                    callback.onResponse(result);
                } else {
                    callback.onResponse(new ArrayList<Message>());
                }
            }
        });
    }

    @Override
    public List<Message> list(ListMessageRequest listMessageRequest, boolean button) {
        PlainActionFuture<List<Message>> future = PlainActionFuture.newFuture();
        list(listMessageRequest, button, future);
        // Blocks the calling thread until the asynchronous list finishes.
        return future.actionGet();
    }

    @Override
    public void send(Message message, ActionListener<Message> callback) {
        // The default send both saves the result locally (trace) and keeps a cache entry while the
        // request is in flight (alwaysTry).
        send(message, true, true, callback);
    }

    @Override
    public void send(final Message message, boolean trace, boolean alwaysTry, final ActionListener<Message> callback) {
        // The local id is captured before the reply replaces message.getId() with the server id.
        // The cache and store are both keyed by this old id.
        final String oldMsgId = message.getId();
        JimRequest request = JimRequest.newRequest("message");

        final String targetId = message.getTargetId();
        try {
            // A validation failure goes straight to the callback, with no cache entry written and
            // no request sent.
            MapObject mapObject = new DataValidate.Chat().validate(message);
            request.putAllData(mapObject.getMap());
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }

        if (alwaysTry) {
            // The cache entry is written before execute, so it exists for as long as the request
            // is outstanding.
            msgCacheService.create(new MessageCache(message));
        }

        execute(request, new JimActionListener() {
            @Override
            public void onResponse(JimResponse response) {
                // The cache entry is removed before the success check, so a non-success reply also
                // clears it.
                if (alwaysTry) {
                    msgCacheService.delete(oldMsgId);
                }

                if (!response.isSuccess()) {
                    throw new JimServiceException(response.getCode(), response.getMsg());
                }
                // 构建消息
                SyncBiz syncBiz = MsgUtils.parseSyncBiz(response);
                final long time = syncBiz.getTime();
                // The server's id and time replace the local ones, and the status is set to
                // SUCCESS before anything is saved.
                message.setId(syncBiz.getId());
                message.setTransportStatus(Message.TransportStatus.SUCCESS.code());
                message.setTime(time);
                // With trace, the row stored under the old id is rewritten with the server id.
                // Without trace, the local copy under the old id is deleted.
                if (trace) {
                    update(message, oldMsgId);
                } else {
                    delete(oldMsgId);
                }
                // The local receive handler gets the message, with the response's request id,
                // before the caller's callback runs.
                MessageReceiveHandler.localMessageBiz(response.getRequestId(), message);
                callback.onResponse(message);
            }

            @Override
            public void onFailure(Throwable e) {

                // 排除已经退出的群
                GroupUtils.excludeGroup(settingService, targetId, e);

                // Only when alwaysTry is set and the failure's cause is NodeNotConnectedException
                // is the failure left pending. In that case the cache entry stays, the message is
                // not marked FAILURE and the callback is not called. With alwaysTry false, every
                // failure takes the failure path below.
                boolean isCache = true;
                if (alwaysTry && e != null) {
                    Throwable cause = e.getCause();
                    if (cause != null && cause instanceof NodeNotConnectedException) {
                        isCache = false;
                    }
                }

                if (isCache) {
                    if (alwaysTry) {
                        msgCacheService.delete(oldMsgId);
                    }

                    message.setTransportStatus(Message.TransportStatus.FAILURE.code());
                    // The FAILURE status goes through update, so a no-trace message is not written
                    // here either.
                    update(message);
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public List<Message> listWithLimit(String toId, String id, int msgSize, boolean desc) {
        return messageDao.listWithLimit(toId, id, msgSize, desc);
    }

    @Override
    public List<Message> listByTime(String toId, long time, int msgSize, boolean desc) {
        return messageDao.listByTime(toId, time, msgSize, desc);
    }

    @Override
    public Message latestMsgOfUser(String toId, String fromId) {
        // Passes a null type and no excluded message types.
        return latestMsgOfUser(toId, null, fromId);
    }

    @Override
    public Message latestMsgOfUser(String toId, String type, String fromId, int... excludeMsgType) {
        return messageDao.latestMsgOfUser(toId, type, fromId, excludeMsgType);
    }

    @Override
    public Message latestMsg(String fromId) {
        return messageDao.latestMsg(fromId);
    }

    @Override
    public void ackMessage(String id, boolean read, final ActionListener<Boolean> listener) {
        // Sends the id and read flag to the server and reports true on success, without touching
        // local storage.
        JimRequest jimRequest = JimRequest.newRequest("ackMessage");
        jimRequest.putData("id", id);
        jimRequest.putData("read", read);

        execute(jimRequest, new ActionListener<JimResponse>() {

            @Override
            public void onResponse(JimResponse jimResponse) {
                if (!jimResponse.isSuccess()) {
                    throw new JimServiceException(jimResponse.getCode(), jimResponse.getMsg());
                }
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void setUnread(String id, final ActionListener<Boolean> listener) {
        // Asks only the server to mark the message unread. Local read state and session counts
        // stay as they are.
        JimRequest jimRequest = JimRequest.newRequest("setUnread");
        jimRequest.putData("id", id);
        execute(jimRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse jimResponse) {
                if (!jimResponse.isSuccess()) {
                    throw new JimServiceException(jimResponse.getCode(), jimResponse.getMsg());
                }
                listener.onResponse(true);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public void listUnread(final ActionListener<List<Unread>> listener) {
        JimRequest jimRequest = JimRequest.newRequest("unread");
        execute(jimRequest, new ActionListener<JimResponse>() {
            @Override
            public void onResponse(JimResponse jimResponse) {
                if (!jimResponse.isSuccess()) {
                    throw new JimServiceException(jimResponse.getCode(), jimResponse.getMsg());
                }
                Type type = new TypeToken<List<Unread>>() {}.getType();
                List<Unread> list = jimResponse.asClass("list", type);
                // A missing "list" field becomes an immutable empty list, so listeners never
                // receive null.
                if (list == null) {
                    list = Collections.emptyList();
                }
                listener.onResponse(list);
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public List<Message> localUnreadMessage(String toId, String fromId, boolean button) {
        // Reads unread messages from the local store only, without contacting the server.
        return messageDao.listUnread(toId, fromId, button);
    }

    @Override
    public List<Message> listWithMsgType(String toId, String messageId, int msgType, boolean desc) {
        return messageDao.listWithMsgType(toId, messageId, msgType, desc);
    }

    @Override
    public List<Message> listMessages(String id, String startId, boolean startBegin, String endId,
                                      boolean endLast, int[] types, int msgSize, boolean desc) {
        return messageDao.listMessages(id, startId, startBegin, endId, endLast, types, msgSize, desc);
    }

    @Override
    public void clearLocalMessage(String toId, String type, String fromId) {
        messageDao.clearLocalMessage(toId, type, fromId);
    }

    @Override
    public void clearAllMessage() {
        messageDao.clearAllMessage();
    }

    @Override
    public List<Message> localMessageExcludeMsgType(String toId, String type, String id, boolean desc,
                                                    int size, Integer[] excludes) {
        return messageDao.localMessageExcludeMsgType(toId, type, id, desc, size, excludes);
    }

    @Override
    public List<AttachMessage> localValidateAttachmentMessage(boolean expired, int... msgType) {
        // Passes null as the DAO's first argument, so this form takes no id.
        return messageDao.localValidateAttachmentMessage(null, expired, msgType);
    }

    @Override
    public List<Message> listMessageWithGap(String chatId, String fromId, String toId, boolean type, boolean fGap, boolean tGap, boolean page) {
        return messageDao.listMessageWithGap(chatId, fromId, toId, type, fGap, tGap, page);
    }

    @Override
    public List<Message> searchAttachmentMessage(String sessionId, boolean page, int... attachmentMsgType) {
        return messageDao.searchAttachmentMessage(sessionId, page, attachmentMsgType);
    }

    @Override
    public List<Message> searchByKeyword(String sessionId, String keyword, boolean lastSearch) {
        return messageDao.searchByKeyword(sessionId, keyword, lastSearch);
    }

    @Override
    public List<Message> searchBySourceId(String sessionId, String fromId, String toId, boolean lastSearch, int pageSize, int... messageTypes) {
        return messageDao.searchBySourceId(sessionId, fromId, toId, lastSearch, pageSize, messageTypes);
    }

    @Override
    public List<MessageByTime> searchByTimeCategory(String sessionId, TimeValue timeValue, boolean lastSearch) {
        // Like the other search methods above, this hands the query to MessageDao unchanged.
        return messageDao.searchByTimeCategory(sessionId, timeValue, lastSearch);
    }

}
