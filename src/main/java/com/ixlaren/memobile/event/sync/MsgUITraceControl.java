/*
 * Filters out messages and sessions that the UI should not display. A static block fills the
 * matcher lists once at class load. isInvisible picks a list by the object's runtime type and
 * hands it to MsgTraceControl.match, and trace copies a list, keeping only what isInvisible
 * rejects.
 */
package com.ixlaren.memobile.event.sync;

import com.ixlaren.message.model.CallbackConsumedMessage;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.MsgTraceControl;
import com.ixlaren.message.model.MsgType;
import com.ixlaren.message.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于在UI用消息及会话等费UI数据过滤
 *
 */
public class MsgUITraceControl {

    private static final List<MsgTraceControl.Matcher<Message>> MSG_INVISIBLE = new ArrayList<>();
    private static final List<MsgTraceControl.Matcher<Session>> SESSION_INVISIBLE = new ArrayList<>();

    static {
        // Only the read-self-destruct type code counts as invisible by type.
        final List<Integer> invisible = Collections.singletonList(MsgType.READ_SELF_DESTRUCT.getCode());

        MSG_INVISIBLE.add(message -> {
            if (message == null) return false;
            // Callback-consumed messages are hidden whatever their type.
            if (message instanceof CallbackConsumedMessage) {
                return true;
            }
            int msgType = MsgType.create(message.getMsgType()).getCode();
            return invisible.contains(msgType);
        });
    }

    /**
     * Null, and any object that is neither a Message nor a Session, gives false, so it stays
     * visible.
     */
    public static boolean isInvisible(Object msgObj) {
        boolean bInvisible = false;
        if (msgObj != null) {
            if (msgObj instanceof Message) {
                bInvisible = MsgTraceControl.match(MSG_INVISIBLE, (Message) msgObj);
            } else if (msgObj instanceof Session) {
                bInvisible = MsgTraceControl.match(SESSION_INVISIBLE, (Session) msgObj);
            }
        }
        return bInvisible;
    }

    /**
     * Always returns a new list, empty for null or empty input, and keeps the input order.
     */
    public static <T> List<T> trace(List<T> msgs) {
        List<T> traced = new ArrayList<>();
        if (msgs != null && !msgs.isEmpty()) {
            for (T m : msgs) {
                if (!isInvisible(m)) {
                    traced.add(m);
                }
            }
        }
        return traced;
    }
}
