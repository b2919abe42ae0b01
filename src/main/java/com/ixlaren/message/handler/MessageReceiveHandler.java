/*
 * Receives server messages in batches, stores them locally and then dispatches them to consumers.
 * Each request is first parsed for its chat, the newest message per chat is kept as that chat's
 * sync point, and socket traffic is recorded. Requests not handled by local business logic get
 * resource addresses resolved, a read flag and a biz tag set. Those a callback consumes are fired
 * at once and never stored. The rest are stored together, the sync points are written, and only
 * then are the stored messages fired in arrival order, with retractions deleting their target
 * first.
 */
package com.ixlaren.message.handler;

import com.google.inject.Inject;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.context.JimContext;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.global.service.TrafficStatsService;
import com.ixlaren.message.model.CallbackConsumedMessage;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgType;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.message.util.SessionParser;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.transport.TransportChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息接收处理器，将接收到的消息进行本地化存储并分发。
 */
public class MessageReceiveHandler extends BaseBizTransportReceiveHandler<JimRequest> {

    @Inject
    JimContext jimContext;
    @Inject
    MessageService messageService;
    @Inject
    ResourceService resourceService;
    @Inject
    TrafficStatsService trafficStatsService;

    @Override
    public JimRequest newInstance() {
        return JimRequest.emptyRequest();
    }

    @Override
    protected String apiKey() {
        return "message";
    }

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        // A single request takes the same batch path as a list of one.
        doMessagesReceived(context, Collections.singletonList(request), channel);
    }

    @Override
    protected void doMessagesReceived(Context context, List<JimRequest> requests, TransportChannel channel) throws Exception {
        // Linked maps keep arrival order, so messages are stored and fired in the order they were
        // received.
        Map<Message, JimRequest> msgRequestCache = new LinkedHashMap<>();
        Map<String, Pair<JimRequest, Message>> toBeUpdateLastSyncCache = new LinkedHashMap<>();
        for (JimRequest request : requests) {
            Message message = request.asClass(Message.class);
            // 记录消息最后一个同步点，方便掉线后继续同步消息
            SessionParser.SessionInfo parsed = SessionParser.parse(message);
            if (parsed != null && parsed.chatId != null) {
                Pair<JimRequest, Message> p = toBeUpdateLastSyncCache.get(parsed.chatId);
                if (p == null) {
                    toBeUpdateLastSyncCache.put(parsed.chatId, Pair.create(request, message));
                } else if (p.second.getTime() < message.getTime()) {
                    toBeUpdateLastSyncCache.put(parsed.chatId, Pair.create(request, message));
                }
                String requestId = request.getRequestId();
                Traffic.Type type = Traffic.Type.trafficType(message.getMsgType());
                trafficStatsService.recordSocket(requestId, type, message.getId(), parsed.chatId);
            }
            // Requests handled by local business logic still count toward the sync point and
            // traffic above, but they are neither stored nor fired here.
            if (!isLocalBiz(request)) {
                // 更新消息内容（主要是获取资源的绝对地址）
                MsgUtils.updateServerMessage(resourceService, message);
                String sourceId = message.getSourceId();
                // A message whose sender id equals the "user.id" context attribute is stored as
                // already read; any other, including one with no sender, is stored as unread.
                if (sourceId != null && sourceId.equals(jimContext.getAttribute("user.id", String.class))) {
                    message.setRead(true);
                } else {
                    message.setRead(false);
                }
                message.setBiz(apiKey());
                // 消息回调
                if (MsgUtils.callbackBiz(message, jimContext, messageService)) {
                    // 将服务器的消息替换被回调后的消息抛出去
                    fireMessage(request, CallbackConsumedMessage.create(message));
                    // 只有回调通知而不需要落地
                    continue;
                }
                msgRequestCache.put(message, request);
            }
        }
        // 消息批量存储
        messageService.create(new ArrayList<>(msgRequestCache.keySet()));
        // 更新各会话最后的同步点
        for (String chatId : toBeUpdateLastSyncCache.keySet()) {
            // Sync points cover every chat seen in the batch, including chats whose messages were
            // callback-consumed or handled locally and so were not stored.
            Pair<JimRequest, Message> pair = toBeUpdateLastSyncCache.get(chatId);
            updateLastSyncId(pair.first, chatId, pair.second.getId(), pair.second.getTime());
        }
        // 消息存储完毕，才能将消息转发出去进行消费
        for (Message message : msgRequestCache.keySet()) {
            MsgType msgType = MsgType.create(message.getMsgType());
            // 撤回消息：删除本地缓存的消息
            if (msgType.getCode() == MsgType.RETRACT.getCode()) {
                // For a retraction, the id under "id" in its body names the local message to
                // delete before the retraction itself is fired; a blank id deletes nothing.
                String id = (String) message.getMessage().get("id");
                if (!Strings.isBlank(id)) {
                    messageService.delete(id);
                }
            }
            fireMessage(msgRequestCache.get(message), message);
        }
    }

    /**
     * 本地化处理消息
     *
     * @param requestId requestId
     * @param message   消息内容
     */
    public static void localMessageBiz(String requestId, Message message) {
        // Hands the message to the local business handler registered under "message", the same key
        // that apiKey returns.
        MsgUtils.callLocalBizHandler(requestId, "message", message);
    }

}
