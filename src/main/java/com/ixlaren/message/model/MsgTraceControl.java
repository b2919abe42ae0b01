/*
 * Decides which sessions and messages are left out of trace tracking, using lists of matchers. An
 * item is left out when any matcher in its list accepts it. The message list holds one matcher,
 * which accepts READ_SELF_DESTRUCT messages. The session list stays empty, so isNoTrace(Session)
 * is false for every session. trace filters a message list down to the ones to track.
 */
package com.ixlaren.message.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会话是否需要轨迹跟踪
 *
 */
public class MsgTraceControl {

    public interface Matcher<T> {
        boolean match(T t);
    }

    private static final List<Matcher<Session>> NO_SESSION_TRACE = new ArrayList<>();

    private static final List<Matcher<Message>> NO_MESSAGE_TRACE = new ArrayList<>();

    static {
        // 查找不需要跟踪的消息
        List<Integer> noTrace = Collections.singletonList(MsgType.READ_SELF_DESTRUCT.getCode());
        NO_MESSAGE_TRACE.add(new Matcher<Message>() {
            @Override
            public boolean match(Message message) {
                boolean result;
                if (message == null)
                    result = false;
                else {
                    int code = MsgType.create(message.getMsgType()).getCode();
                    // A null message is never left out, so trace keeps null entries.
                    result = noTrace.contains(code);
                }
                return result;
            }
        });

    }

    public static <T> boolean match(List<Matcher<T>> matcher, T t) {
        boolean result = false;
        // A null or empty matcher list matches nothing and returns false.
        if (matcher != null) {
            for (Matcher<T> current : matcher) {
                if (current.match(t)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isNoTrace(Session session) {
        return match(NO_SESSION_TRACE, session);
    }

    public static boolean isNoTrace(Message message) {
        return match(NO_MESSAGE_TRACE, message);
    }


    /**
     * 是否是群视频发起消息
     *
     * @param message message
     * @return true or false
     */
    private static boolean groupRTCMsg(Message message) {
        boolean result = false;
        // True only for an RTC message in a group chat whose body action is REQUEST.
        if (isGroupRTCMsg(message)) {
            RTCMsgBody rtcMsgBody = new RTCMsgBody(message.getMessage());
            if (rtcMsgBody.getAction() == RTCAction.REQUEST)
                result = true;
        }
        return result;
    }

    private static boolean isGroupRTCMsg(Message message) {
        boolean result = false;
        int code = MsgType.create(message.getMsgType()).getCode();
        // 是视频类型
        if (code == MsgType.RTC.getCode()) {
            // 是群组消息
            String type = message.getType();
            if (ChatType.create(type) == ChatType.GROUP)
                result = true;
        }
        return result;
    }

    /**
     * 选择出需要跟踪的消息。
     *
     * @param list 消息列表
     * @return 筛选出了需要跟踪的消息列表
     */
    public static List<Message> trace(List<Message> list) {
        // Returns a new list in input order; a null or empty input gives an empty list, never
        // null.
        List<Message> result = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (Message msg : list) {
                if (!isNoTrace(msg))
                    result.add(msg);
            }
        }
        return result;
    }
}
