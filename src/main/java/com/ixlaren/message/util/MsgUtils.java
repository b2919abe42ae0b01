package com.ixlaren.message.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlaren.Jim;
import com.ixlaren.addressBook.response.SyncBiz;
import com.ixlaren.api.JimResponse;
import com.ixlaren.api.JsonParameter;
import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.context.JimContext;
import com.ixlaren.global.handler.BaseBizTransportReceiveHandler;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgType;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.preferences.GeneralUrlProtocol;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.transport.TransportRequest;
import com.ixlaren.transport.TransportRequestHandler;
import com.ixlaren.transport.TransportService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 消息工具: local ids, the sync reply of an action, and running biz objects (pushed, pulled or
 * applied locally) through the handler registered for their biz.
 */
public class MsgUtils {

    /**
     * Ids made on the client start with this; the server's never do.
     */
    private static final String LOCAL_ID_PREFIX = "local-";

    public static String generateLocalId() {
        return LOCAL_ID_PREFIX + UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isLocalId(String id) {
        return id != null && id.startsWith(LOCAL_ID_PREFIX);
    }

    /**
     * Whether the current user sent the message.
     */
    public static boolean isSend(Message message) {
        return message != null && isSend(message.getSourceId());
    }

    public static boolean isSend(String sourceId) {
        return sourceId != null && sourceId.equals(currentUserId());
    }

    private static String currentUserId() {
        JimContext jimContext = Jim.getInstance().getInstance(JimContext.class);
        return jimContext.getAttribute("user.id", String.class);
    }

    /**
     * The {id, time} the server gave an applied action.
     */
    public static SyncBiz parseSyncBiz(JimResponse response) {
        SyncBiz syncBiz = response.asClass(SyncBiz.class);
        if (syncBiz == null) {
            syncBiz = new SyncBiz();
        }
        return syncBiz;
    }

    /**
     * Makes relative links of a received message absolute: the item urls of a rich text message
     * are joined to the CA host.
     */
    public static void updateServerMessage(ResourceService resourceService, Message message) {
        Map<String, Object> body = message.getMessage();
        if (body == null) {
            return;
        }
        if (MsgType.create(message.getMsgType()) == MsgType.RICH_TEXT) {
            Object items = body.get("items");
            if (items instanceof List) {
                for (Object item : (List<?>) items) {
                    if (item instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) item;
                        Object url = map.get("url");
                        if (url instanceof String && !Strings.isBlank((String) url)) {
                            map.put("url", GeneralUrlProtocol.appCAHostPlusRelativeURLOrSelf((String) url));
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a message that is only a callback for another message. A READ_SELF_DESTRUCT notice
     * means the message it names was opened: that message is deleted here, and the notice itself
     * is not stored (true). Any other message is left to the caller (false).
     */
    public static boolean callbackBiz(Message message, JimContext jimContext, MessageService messageService) {
        if (MsgType.create(message.getMsgType()) != MsgType.READ_SELF_DESTRUCT) {
            return false;
        }
        Map<String, Object> body = message.getMessage();
        Object id = body == null ? null : body.get("id");
        if (id != null) {
            messageService.delete(id.toString());
        }
        return true;
    }

    /**
     * Runs an action the current user applied (and the server confirmed) through the handler of
     * biz, as if it had been pushed: the handler stores it and fires it. Nothing happens when no
     * handler is registered for biz; a failing handler is logged, since the server has already
     * applied the action.
     */
    public static void callLocalBizHandler(String requestId, String biz, Object obj) {
        TransportService transportService = Jim.getInstance().getInstance(TransportService.class);
        TransportRequestHandler handler = transportService.handler(biz);
        if (handler == null) {
            return;
        }
        JsonParameter jsonParameter = toJsonParameter(requestId, biz, GsonUtils.gson().toJsonTree(obj));
        TransportRequest request = toRequest(jsonParameter, handler);
        try {
            if (handler instanceof BaseBizTransportReceiveHandler) {
                ((BaseBizTransportReceiveHandler) handler).outputOrFireMessage(request, true, false, true, true);
            } else {
                handler.messageReceived(null, request, null);
            }
        } catch (Exception e) {
            JimLog.error("本地处理业务失败: " + biz, e);
        }
    }

    /**
     * Turns the items of a pulled list (history or offline messages, each carrying its "biz",
     * "message" when absent) into Messages through their handlers, in list order. The handlers
     * store what they receive; nothing is fired and the sync points are not moved. Items whose
     * biz has no handler, which give no message or whose handler fails (logged) are left out.
     */
    public static List<Message> parseListMultipleMsgBiz(TransportService transportService, List<JsonObject> items, String requestId) {
        List<Message> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (JsonObject item : items) {
            JsonElement bizElement = item.get("biz");
            String biz = bizElement == null || bizElement.isJsonNull() ? "message" : bizElement.getAsString();
            TransportRequestHandler handler = transportService.handler(biz);
            if (!(handler instanceof BaseBizTransportReceiveHandler)) {
                continue;
            }
            TransportRequest request = toRequest(toJsonParameter(requestId, biz, item), handler);
            try {
                Message message = ((BaseBizTransportReceiveHandler) handler).outputOrFireMessage(request, false, true, false, false);
                if (message != null) {
                    result.add(message);
                }
            } catch (Exception e) {
                JimLog.error("解析业务失败: " + item, e);
            }
        }
        return result;
    }

    private static JsonParameter toJsonParameter(String requestId, String biz, JsonElement data) {
        JsonObject json = new JsonObject();
        if (requestId != null) {
            json.addProperty("id", requestId);
        }
        json.addProperty("action", JsonParameter.REQUEST);
        json.addProperty("type", biz);
        json.add("data", data);
        return new JsonParameter(json);
    }

    /**
     * Builds the handler's request from the parameter the way the transport does for a push.
     */
    private static TransportRequest toRequest(JsonParameter jsonParameter, TransportRequestHandler handler) {
        TransportRequest request = jsonParameter.toData(handler.newInstance().getClass());
        if (request == null) {
            request = handler.newInstance();
        }
        request.putHeader(TransportRequest.REQUEST_ID_KEY, jsonParameter.getId());
        request.putHeader(TransportRequest.ACTION_KEY, jsonParameter.getType());
        request.putHeader(TransportRequest.SOURCE_JSON_PARAMETER, jsonParameter);
        request.putHeader("action", jsonParameter.getType());
        return request;
    }
}
