/*
 * Base for request handlers that adds message-sync bookkeeping and two ways to deliver a result
 * message. Boolean headers on each request, set by outputOrFireMessages, steer processing. The
 * sync-time header decides whether the request's "time" parameter updates the last session time
 * after the superclass has processed the requests. The sync-id header gates updateLastSyncId, and
 * the output header decides whether fireMessage stores the message on the request for the caller
 * or fires it as a "message" event. When headers are missing, sync is validated and output is off.
 */
package com.ixlaren.global.handler;

import com.google.inject.Inject;
import com.ixlaren.ServerRequestEvent;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.event.EventManager;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.transport.BaseTransportReceiveHandler;
import com.ixlaren.transport.TransportChannel;
import com.ixlaren.transport.TransportRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @param <T> 请求参数对象
 */
public abstract class BaseBizTransportReceiveHandler<T extends TransportRequest> extends BaseTransportReceiveHandler<T> {

    // isOutputMessage || isFireMessage
    private static final String OUTPUT_KEY = "api.output";
    /**
     * Read only through isLocalBiz, which subclasses can use; a missing header counts as false.
     */
    private static final String LOCAL_KEY = "api.local";
    private static final String SYNC_ID_KEY = "api.syncId";
    private static final String SYNC_TIME_KEY = "api.syncTime";
    // may be null
    private static final String OUTPUT_MESSAGE_KEY = "api.outputMessage";

    @Inject
    MessageService messageService;
    @Inject
    EventManager eventManager;


    @Override
    protected void onMessageReceived(Context context, T request, TransportChannel channel) throws Exception {
        // The time is read before processing, but the session time is updated only after super
        // returns normally, so a thrown exception skips the update.
        long lastBizTime = 0L;
        if (isValidateSyncTime(request) && request instanceof JimRequest) {
            lastBizTime = timePropertyOfRequest((JimRequest) request);
        }
        super.onMessageReceived(context, request, channel);
        if (lastBizTime > 0) {
            messageService.updateLastSessionTime(lastBizTime);
        }
    }

    private long timePropertyOfRequest(JimRequest jimRequest) {
        long time = 0;
        // The JSON number must arrive as a Double, otherwise the cast throws ClassCastException;
        // longValue truncates, so 12.9 becomes 12.
        Double doubleTime = (Double) jimRequest.jsonParameter().asMapObject().get("time");
        if (doubleTime != null) {
            time = doubleTime.longValue();
        }
        return time;
    }

    @Override
    protected void onMessagesReceived(Context context, List<T> requests, TransportChannel channel) throws Exception {
        long lastBizTime = 0L;
        List<T> validateSyncList = new ArrayList<>();
        // Only requests that are JimRequest instances and whose sync-time header is not false
        // count toward the session time.
        for (T t : requests) {
            // The batch path and the single path both filter on the sync-time header.
            if (isValidateSyncTime(t)) {
                if (t instanceof JimRequest) {
                    validateSyncList.add(t);
                }
            }
        }
        if (!validateSyncList.isEmpty()) {
            // Only the first and last qualifying requests are inspected; with times 5, 9 and 7 the
            // result is max(5, 7) = 7, and the 9 in the middle is ignored.
            lastBizTime = Math.max(timePropertyOfRequest((JimRequest) validateSyncList.get(0)),
                                   timePropertyOfRequest((JimRequest) validateSyncList.get(validateSyncList.size() - 1)));
        }
        super.onMessagesReceived(context, requests, channel);
        if (lastBizTime > 0) {
            messageService.updateLastSessionTime(lastBizTime);
        }
    }

    protected boolean isLocalBiz(T request) {
        Boolean local = (Boolean) request.getHeader(LOCAL_KEY);
        return local != null && local;
    }

    private boolean isValidateSyncId(T request) {
        Boolean validateSyncId = (Boolean) request.getHeader(SYNC_ID_KEY);
        // A missing header counts as true, so sync ids are validated unless a caller turned it
        // off.
        return validateSyncId == null || validateSyncId;
    }

    protected void updateLastSyncId(T request, String sessionId, String sessionSyncId, long time) {
        // Both ids must be non-null and the sync-id header not false before the stored sync id is
        // updated.
        if (sessionId != null && sessionSyncId != null) {
            boolean validateSyncId = isValidateSyncId(request);
            if (validateSyncId) {
                messageService.updateLastSessionSyncId(sessionId, sessionSyncId, time);
            }
        }
    }

    /**
     * 是否需要验证消息增量同步
     */
    private boolean isValidateSyncTime(T request) {
        Boolean validateSyncTime = (Boolean) request.getHeader(SYNC_TIME_KEY);
        // A missing header counts as true, so requests that did not come through
        // outputOrFireMessages still update the session time.
        return validateSyncTime == null || validateSyncTime;
    }

    /**
     * just fire event with apiKey and apiObj
     *
     * @param apiObj apiObj
     */
    protected void fireApiObj(Object apiObj) {
        // Nothing is fired when apiObj is null or the subclass's apiKey returns null.
        if (apiObj != null) {
            String apiKey = apiKey();
            if (apiKey != null) {
                eventManager.fire(new ServerRequestEvent(apiKey, apiObj));
            }
        }
    }

    public Message outputOrFireMessage(T request, boolean local, boolean output, boolean validateSyncId, boolean
            validateSyncTime) throws Exception {
        // Returns the first collected message, or null when none was stored because output was off
        // or a filter rejected it.
        List<Message> messages = outputOrFireMessages(Collections.singletonList(request), local,
                                                      output, validateSyncId, validateSyncTime);
        return messages != null && !messages.isEmpty() ? messages.get(0) : null;
    }

    public List<Message> outputOrFireMessages(List<T> requests, boolean local, boolean output,
                                              boolean validateSyncId, boolean
                                                      validateSyncTime) throws Exception {
        for (T t : requests) {
            // Headers must be stamped before dispatch, because processing and fireMessage read
            // them to choose their path.
            t.putHeader(OUTPUT_KEY, output);
            t.putHeader(LOCAL_KEY, local);
            t.putHeader(SYNC_ID_KEY, validateSyncId);
            t.putHeader(SYNC_TIME_KEY, validateSyncTime);
        }
        // Context and channel are passed as null, so subclass processing reached this way must not
        // depend on them.
        messagesReceived(null, requests, null);
        List<Message> result = new ArrayList<>();
        // Only requests that stored a message contribute, so the result can be shorter than the
        // input and its positions need not line up with it.
        for (T request : requests) {
            Message msg = (Message) request.getHeader(OUTPUT_MESSAGE_KEY);
            if (msg != null) {
                result.add(msg);
            }
        }
        return result;
    }

    /**
     * 是否回应直接输出
     */
    private boolean isOutputBiz(T request) {
        Boolean output = (Boolean) request.getHeader(OUTPUT_KEY);
        return output != null && output;
    }

    protected void fireMessage(T request, Message message, MessageFilter<T> monitorFilter,
                               MessageFilter<T> actualFilter) {
        if (message != null) {
            // In output mode the message is kept on the request for outputOrFireMessages to
            // collect instead of being fired; a null filter accepts everything.
            if (isOutputBiz(request)) {
                // monitor
                boolean monitor = true;
                if (monitorFilter != null) {
                    monitor = monitorFilter.filter(request, message);
                }
                if (monitor) {
                    request.putHeader(OUTPUT_MESSAGE_KEY, message);
                }
            } else {
                // Otherwise the message is fired as a "message" event unless the actual filter
                // rejects it.
                boolean actual = true;
                if (actualFilter != null) {
                    actual = actualFilter.filter(request, message);
                }
                if (actual) {
                    // actual fire
                    fire("message", message);
                }
            }
        }
    }

    protected void fireMessage(T request, Message message) {
        fireMessage(request, message, null, null);
    }

    /**
     * Returning true keeps the message for its path (store or fire); false drops it.
     */
    public interface MessageFilter<R> {
        boolean filter(R request, Message message);
    }

    private void fire(String apiKey, Object apiObj) {
        if (apiKey != null) {
            eventManager.fire(new ServerRequestEvent(apiKey, apiObj));
        }
    }
}
