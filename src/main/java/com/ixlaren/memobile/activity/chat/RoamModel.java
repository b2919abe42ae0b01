/*
 * Loads one page of roaming chat history by combining the local store with server pages, and
 * reports it to the listener as ChatBeans. The first step reads a local page, or returns at once
 * when the anchor message is itself flagged as not continuous. The second step cuts the local page
 * at the last such gap and works out how many messages to fetch and from which id. The third step
 * queries the server, clears the gap flag on the anchor, merges the two lists and may set the
 * session's last message. A RoamHolder carries the state between the steps.
 */
package com.ixlaren.memobile.activity.chat;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.event.LocalMessageChangedEvent;
import com.ixlaren.memobile.mapper.MSTransformer;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.request.ListMessageRequest;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.mapper.MessageMapper;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

/**
 * Des: 漫游
 */
public class RoamModel extends BaseModel implements IRoamModel {
    @Inject
    MessageService messageService;

    @Inject
    SessionService sessionService;

    @Override
    public void loadRoamingData(final String chatId,
                                final String chatType,
                                final String fromId,
                                final int limit,
                                final boolean desc,
                                final ActionListener<List<ChatBean>> listener) {

        // The chain works on the io scheduler and delivers on the main thread through io2Main. An
        // exception in any step goes to listener.onFailure instead of onResponse.
        Observable
                .fromCallable(new Callable<RoamHolder>() {
                    @Override
                    public RoamHolder call() throws Exception {
                        RoamHolder reqHolder = new RoamHolder();

                        reqHolder.requestNum = limit;
                        reqHolder.baseRequestId = fromId;

                        if (!TextUtils.isEmpty(fromId)) {
                            //判断是否是漫游起点，如果是就直接从服务器请求数据，否则先从本地取数据
                            Message message = messageService.get(fromId);
                            // With a flagged anchor no local page is read. startWithRoam then
                            // makes the second step pass the holder through unchanged, so the
                            // server request starts at fromId with the full limit.
                            if (message != null) {
                                Boolean notContinuity = message.isNotContinuity();
                                if (notContinuity != null && notContinuity) {
                                    reqHolder.startWithRoam = true;
                                    return reqHolder;
                                }
                            }
                        }

                        List<Message> list = messageService.listWithLimit(chatId, fromId, limit, desc);
                        reqHolder.localMessage = list;

                        //desc 为 true 时，将查询的list反向，确保desc的情况下，list中的数据是有序的
                        if (reqHolder.localMessage != null && !reqHolder.localMessage.isEmpty() && desc) {
                            Collections.reverse(reqHolder.localMessage);
                        }

                        return reqHolder;
                    }
                })
                .map(new Func1<RoamHolder, RoamHolder>() {
                    @Override
                    public RoamHolder call(RoamHolder roamHolder) {
                        if (roamHolder.startWithRoam) {
                            return roamHolder;
                        }
                        List<Message> localMessages = roamHolder.localMessage;
                        if (localMessages == null || localMessages.isEmpty()) {
                            return roamHolder;
                        }

                        // Scans from the end of the page toward its start and stops at the highest
                        // index flagged as not continuous. That message's id becomes the server
                        // anchor.
                        int lastPosition = -1;
                        String baseRequestId = roamHolder.baseRequestId;
                        for (int i = localMessages.size() - 1; i >= 0; i--) {
                            Message message = localMessages.get(i);
                            Boolean notContinuity = message.isNotContinuity();
                            if (notContinuity != null && notContinuity) {
                                lastPosition = i;
                                baseRequestId = message.getId();
                                break;
                            }
                        }

                        roamHolder.lastRoamPosition = lastPosition;
                        if (lastPosition < 0) {
                            roamHolder.validateMessage = localMessages;
                        } else {
                            // With desc the page was reversed above, so the part kept runs from
                            // the gap to the end. For example, 15 messages with the gap at index 4
                            // keep indices 4 to 14 (11 messages). Without desc the part kept is
                            // from index 0 through the gap. subList returns a view of
                            // localMessage.
                            roamHolder.validateMessage = localMessages.subList(desc ? lastPosition : 0, desc ? localMessages.size() : lastPosition + 1);
                        }

                        List<Message> validateMessages = roamHolder.validateMessage;
                        int size = validateMessages.size();

                        // For example, 15 - 11 = 4 server messages. When the local page already
                        // fills the limit with no gap, this is 0 and the third step returns the
                        // local page without a server call.
                        roamHolder.requestNum = limit - size;

                        // Without a gap the anchor is the edge of the local page: the first
                        // message for desc, the last for asc, or fromId itself when nothing was
                        // found locally.
                        if (lastPosition < 0) {
                            if (size <= 0) {
                                baseRequestId = fromId;
                            } else if (!desc) {
                                baseRequestId = validateMessages.get(size - 1).getId();
                            } else {
                                baseRequestId = validateMessages.get(0).getId();
                            }
                        }

                        roamHolder.baseRequestId = baseRequestId;
                        return roamHolder;
                    }
                })
                .map(new Func1<RoamHolder, List<ChatBean>>() {
                    @Override
                    public List<ChatBean> call(RoamHolder roamHolder) {
                        VLogger.d("请求漫游消息记录如下: " + roamHolder);
                        List<ChatBean> resultList;
                        // A server call needs both a positive count and an anchor. A null anchor,
                        // such as a first load with nothing stored locally, returns only the local
                        // page, which is an empty list when there is none.
                        if (roamHolder.requestNum > 0 && roamHolder.baseRequestId != null) {
                            //漫游的起点若是临时消息，重新定位到其他位置
                            validateBaseRequestId(chatId, roamHolder);

                            ListMessageRequest listMessageRequest = new ListMessageRequest();
                            listMessageRequest.setBoth(true);
                            listMessageRequest.setLimit(String.valueOf(roamHolder.requestNum));
                            listMessageRequest.setId(chatId);
                            listMessageRequest.setType(chatType);
                            // desc passes the anchor as toId and asc passes it as fromId. In both
                            // cases the limit is the shortfall computed earlier.
                            if (desc) {
                                listMessageRequest.setOrder("desc");
                                listMessageRequest.setToId(roamHolder.baseRequestId);
                            } else {
                                listMessageRequest.setOrder("asc");
                                listMessageRequest.setFromId(roamHolder.baseRequestId);
                            }
                            List<Message> list = messageService.list(listMessageRequest, true);
                            List<Message> currentList;
                            // A null server answer counts as an empty page. The copy keeps the
                            // merge below from changing the list the service returned.
                            if (list == null) {
                                currentList = new ArrayList<>();
                            } else {
                                currentList = new ArrayList<>(list);
                            }

                            //将漫游的起点值为非漫游
                            Message fromMessage = messageService.get(roamHolder.baseRequestId);
                            // Clearing the flag means a later load anchored on this message no
                            // longer takes the startWithRoam path.
                            if (fromMessage != null) {
                                fromMessage.setNotContinuity(false);
                                messageService.update(fromMessage);
                            }

                            List<Message> result = new ArrayList<>();

                            // Server messages go before the local part for desc and after it for
                            // asc.
                            if (desc) {
                                result.addAll(currentList);
                                if (roamHolder.validateMessage != null) {
                                    result.addAll(roamHolder.validateMessage);
                                }
                            } else {
                                if (roamHolder.validateMessage != null) {
                                    result.addAll(roamHolder.validateMessage);
                                }
                                result.addAll(currentList);
                            }

                            // Observers are told only when the server actually returned messages.
                            if (!currentList.isEmpty()) {
                                LocalMessageChangedEvent localMessageChangedEvent = new LocalMessageChangedEvent(chatId);
                                postEvent(localMessageChangedEvent, false);//参考，聊天消息的新增或者改变
                            }

                            //初始化的时候,根据漫游的情况更新session的lastMessage字段
                            if (fromId == null && !result.isEmpty()) {
                                Session session = sessionService.get(chatId);
                                // Only the last merged message is used. With no session it goes to
                                // MSTransformer, and an existing session is updated only when it
                                // has no last message yet.
                                Message message = result.get(result.size() - 1);
                                if (session == null) {
                                    new MSTransformer().transform(message);
                                } else {
                                    Message lastMessage = session.getLastMessage();
                                    if (lastMessage == null) {
                                        session.setLastMessage(message);
                                        sessionService.update(session);
                                    }
                                }
                            }

                            resultList = validateMsgList(result);
                        } else {
                            resultList = validateMsgList(roamHolder.localMessage);
                        }
                        return resultList;
                    }
                })
                .compose(RxSchedulers.<List<ChatBean>>io2Main())
                .subscribe(new Action1<List<ChatBean>>() {
                           @Override
                           public void call(List<ChatBean> chatBeanList) {
                               listener.onResponse(chatBeanList);
                           }
                       },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                listener.onFailure(throwable);
                            }
                        });
    }

    /**
     * A null list becomes an empty one before mapping, so the listener always receives a list.
     */
    private List<ChatBean> validateMsgList(List<Message> resultList) {
        if (resultList == null) {
            resultList = new ArrayList<>();
        }
        List<ChatBean> list = new MessageMapper().transform(resultList);
        return list;
    }

    /**
     * When the anchor is one of the excluded types, it is replaced by the first message of a local
     * query that excludes those types, limited to 1. If no such message exists the anchor becomes
     * null. An anchor id that is not found locally is kept as it is.
     */
    private void validateBaseRequestId(final String chatId, RoamHolder reqHolder) {
        String baseRequestId = reqHolder.baseRequestId;
        if (baseRequestId != null) {
            Message dest = messageService.get(baseRequestId);
            if (dest != null) {
                int msgType = dest.getMsgType();
                if (excludeRoamingMsgType(msgType)) {
                    List<Message> messages = messageService.localMessageExcludeMsgType(chatId, baseRequestId, null, false, 1, excludeRoamingMsgType());
                    if (messages != null && !messages.isEmpty()) {
                        Message notTempMessage = messages.get(0);
                        reqHolder.baseRequestId = notTempMessage.getId();
                    } else {
                        reqHolder.baseRequestId = null;
                    }
                }
            }
        }
    }

    /**
     * 判断是否是漫游过滤类型
     */
    private boolean excludeRoamingMsgType(Integer msgType) {
        // A new list is built on each call, and contains compares boxed Integer values with
        // equals.
        return Arrays.asList(excludeRoamingMsgType()).contains(msgType);
    }

    /**
     * 漫游排除的消息类型
     */
    private Integer[] excludeRoamingMsgType() {
        return new Integer[]{MsgType.LOCAL_TIPS.getKeyCode(), MsgType.INVALIDATE.getKeyCode(), MsgType.TEMP_TIPS.getKeyCode()};
    }

    /**
     * Per-load state passed between the three steps. lastRoamPosition -1 means no gap was found.
     * toString feeds the debug log in the third step and leaves out both lists.
     */
    private static class RoamHolder {
        private int lastRoamPosition = -1;
        private List<Message> localMessage;
        private List<Message> validateMessage;
        private int requestNum;
        private String baseRequestId;
        private boolean startWithRoam;

        @Override
        public String toString() {
            return "RoamHolder{" +
                    "lastRoamPosition=" + lastRoamPosition +
                    ", requestNum=" + requestNum +
                    ", baseRequestId='" + baseRequestId + '\'' +
                    ", startWithRoam=" + startWithRoam +
                    '}';
        }
    }
}
