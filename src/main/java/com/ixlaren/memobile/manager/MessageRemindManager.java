package com.ixlaren.memobile.manager;

import android.support.v4.app.Fragment;

import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentNotification;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.upgrade.NotificationFactory;
import com.ixlaren.mmbusinesslogiclayer.bean.NotifyBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Decides whether new messages of a kind (recent chats, the corporate circle) are announced with a
 * system notification: not while the user is looking at the fragment that shows that kind. The
 * base fragments report their lifecycle and visibility here; the screens report the unread counts
 * and the new messages.
 */
public class MessageRemindManager {

    /**
     * The kinds of message a fragment shows.
     */
    public enum MessageType {
        NONE, RECENT, CORP_CIRCLE
    }

    /**
     * Builds the notification text from the unread count and the latest message.
     */
    public interface MessageFormatBuilder {
        String build(int unReadMessageCount, String unreadMsgContent);
    }

    /**
     * One new message to announce.
     */
    public static class MessageNotifyBean {
        private final MessageType type;
        private final String id;
        private final String name;
        private final String content;
        private final int unreadNum;
        private final int unreadCount;
        private MessageFormatBuilder messageFormatBuilder;

        /**
         * @param id          the chat (or source) the message belongs to
         * @param name        its display name, the notification's title
         * @param content     the message text
         * @param unreadNum   the unread messages of that chat
         * @param unreadCount the unread messages of this kind altogether
         */
        public MessageNotifyBean(MessageType type, String id, String name, String content, int unreadNum, int unreadCount) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.content = content;
            this.unreadNum = unreadNum;
            this.unreadCount = unreadCount;
        }

        public void setMessageFormatBuilder(MessageFormatBuilder messageFormatBuilder) {
            this.messageFormatBuilder = messageFormatBuilder;
        }

        public MessageType getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getUnreadNum() {
            return unreadNum;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        /**
         * The notification text: the builder's, or the message itself.
         */
        public String buildMessage() {
            return messageFormatBuilder != null ? messageFormatBuilder.build(unreadNum, content) : content;
        }
    }

    private static volatile MessageRemindManager sInstance;

    private final Map<MessageType, Integer> mUnreadCounts = new EnumMap<>(MessageType.class);
    /** The message notifications by NotificationFactory type (one per sound/vibration channel). */
    private final Map<Integer, RecentNotification> mNotifications = new HashMap<>();
    /** The kind the fragment in front of the user shows, NONE when none. */
    private MessageType mShowingType = MessageType.NONE;
    private Fragment mShowingFragment;

    private MessageRemindManager() {
    }

    public static MessageRemindManager get() {
        if (sInstance == null) {
            synchronized (MessageRemindManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageRemindManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sets the unread count of the kind (a full reload of the list).
     */
    public synchronized void init(MessageType type, int unreadCount) {
        mUnreadCounts.put(type, Math.max(0, unreadCount));
    }

    public synchronized int getUnreadCount(MessageType type) {
        Integer count = mUnreadCounts.get(type);
        return count == null ? 0 : count;
    }

    /**
     * The kind of message the user is looking at now (NONE when the app is in the background).
     */
    public synchronized MessageType getShowingType() {
        if (ActivityManager.get().isAppOnBackground()) {
            return MessageType.NONE;
        }
        return mShowingType;
    }

    /**
     * Records the new message's counts and, when asked to and the user isn't looking at that kind
     * of message, announces it with a system notification.
     *
     * @return whether a notification was shown
     */
    public boolean messageRemind(Fragment fragment, MessageNotifyBean bean, boolean notify) {
        synchronized (this) {
            mUnreadCounts.put(bean.getType(), Math.max(0, bean.getUnreadCount()));
        }
        if (!notify || bean.getType() == MessageType.NONE || getShowingType() == bean.getType()) {
            return false;
        }
        // Through RecentNotification: a tap opens the chat (DispatcherActivity), the receive switch
        // is honoured, and the channel matches the sound and vibration settings.
        NotifyBean settings = SettingStatus.get().getNotify();
        boolean voice = settings == null || settings.isVoiceNotify();
        boolean vibrate = settings == null || settings.isVibrateNotify();
        int type = voice ? (vibrate ? NotificationFactory.RECENT_SOUND_VIBRATE : NotificationFactory.RECENT_SOUND_STATIC)
                : (vibrate ? NotificationFactory.RECENT_MUTE_VIBRATE : NotificationFactory.RECENT_MUTE_STATIC);
        RecentNotification notification;
        synchronized (this) {
            notification = mNotifications.get(type);
            if (notification == null) {
                notification = NotificationFactory.create(CoreApplication.getAppContext(), NotificationFactory.COMMON, type);
                mNotifications.put(type, notification);
            }
        }
        MessageFormatBuilder format = bean.messageFormatBuilder;
        notification.dispatchNotify(new RecentNotification.Params(bean.getType().name(), bean.getId(), bean.getName(),
                bean.getContent(), bean.getUnreadNum(), bean.getUnreadCount(), format == null ? null : format::build));
        return notification.getNotification() != null;
    }

    public void onFragmentCreate(Fragment fragment) {
    }

    public void onFragmentStart(Fragment fragment) {
    }

    /**
     * A resumed fragment that is visible to the user shows its kind.
     */
    public synchronized void onFragmentResume(Fragment fragment, MessageType type) {
        if (fragment.getUserVisibleHint() && type != MessageType.NONE) {
            mShowingType = type;
            mShowingFragment = fragment;
        }
    }

    public synchronized void onFragmentVisibilityChange(Fragment fragment, MessageType type, boolean visible) {
        if (visible && fragment.isResumed() && type != MessageType.NONE) {
            mShowingType = type;
            mShowingFragment = fragment;
        } else if (!visible && fragment == mShowingFragment) {
            clearShowing();
        }
    }

    public synchronized void onFragmentPause(Fragment fragment) {
        if (fragment == mShowingFragment) {
            clearShowing();
        }
    }

    public synchronized void onFragmentStop(Fragment fragment) {
        if (fragment == mShowingFragment) {
            clearShowing();
        }
    }

    public synchronized void onFragmentDestroy(Fragment fragment) {
        if (fragment == mShowingFragment) {
            clearShowing();
        }
    }

    private void clearShowing() {
        mShowingType = MessageType.NONE;
        mShowingFragment = null;
    }
}
