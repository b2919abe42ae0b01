/*
 * Keeps static, in-process registries of open chat screens (CHATS) and roam screens (ROAMS), each
 * entry pairing a chat id with its IChatView, and starts the chat, assistant and roam activities
 * from a RecentContactsBean. The start methods read these registries. startChatting uses CHATS to
 * decide whether to add FLAG_ACTIVITY_SINGLE_TOP. The assistant and roam starters do nothing when
 * the id is already registered. The registries only reflect screens that call add or addRoam when
 * they appear and remove or removeRoam when they go away. The last element of CHATS is treated as
 * the top chat by isTop, add and setTop.
 */
package com.ixlaren.memobile.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.chat.ChatContract.IChatView;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatManager {

    private static final String TAG = ChatManager.class.getSimpleName();

    /**
     * Ordered by recency: add and setTop move an entry to the end, so the last element is the top
     * chat. Iteration walks a snapshot, so removing entries while looping in remove or removeRoam
     * is allowed.
     */
    private static CopyOnWriteArrayList<ChatManagerBean> CHATS = new CopyOnWriteArrayList<>();

    /**
     * Unordered, and addRoam does not check for duplicates, so the same chat id can appear more
     * than once.
     */
    private static CopyOnWriteArrayList<ChatManagerBean> ROAMS = new CopyOnWriteArrayList<>();

    public static void startChatting(Context context, RecentContactsBean recent) {
        // If the id is already in CHATS, the intent gets CLEAR_TOP plus SINGLE_TOP, so Android
        // delivers it to the existing instance through onNewIntent; with CLEAR_TOP alone, an
        // existing instance is finished and recreated. isChatting throws IllegalArgumentException
        // for a null or empty chat id.
        Intent intent = getIntent(context, ChatActivity.class, recent, isChatting(recent.getChatId()));
        context.startActivity(intent);
        setPendingTransition(context);
    }

    public static void startChattingInAssistant(Context context, RecentContactsBean recent) {
        // Starts only when no chat screen is registered under this id; otherwise the call logs an
        // error and returns. The intent always uses CLEAR_TOP without SINGLE_TOP.
        if (checkChatting(recent)) {
            Intent intent = getIntent(context, AssistantChatActivity.class, recent, false);
            context.startActivity(intent);
            setPendingTransition(context);
        }
    }

    /**
     * Only an Activity can override its transition, so a non-Activity context starts the screen
     * without the slide animation. The override has to follow startActivity to apply to that
     * launch.
     */
    private static void setPendingTransition(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.utils_fragment_anim_slide_right_in, R.anim.utils_fragment_anim_slide_left_out);
        }
    }

    public static void startRoaming(Context context, RecentContactsBean recent) {
        // Skipped when a roam screen for this id is already in ROAMS; no transition animation is
        // set here.
        if (checkRoaming(recent)) {
            Intent intent = getIntent(context, RoamActivity.class, recent, false);
            context.startActivity(intent);
        }
    }

    public static void startRoaming(Context context, RecentContactsBean recent, String messageId) {
        if (checkRoaming(recent)) {
            Intent intent = getIntent(context, RoamActivity.class, recent, false);
            // Same as the two-argument overload, plus the target message id under the extra key
            // "to_message_id".
            intent.putExtra("to_message_id", messageId);
            context.startActivity(intent);
        }
    }

    private static boolean checkChatting(RecentContactsBean recent) {
        if (isChatting(recent.getChatId())) {
            Log.e(TAG, "当前ID已经开启聊天，无法再次开启。");
            return false;
        }
        return true;
    }

    private static boolean checkRoaming(RecentContactsBean recent) {
        if (isRoaming(recent.getChatId())) {
            Log.e(TAG, "当前ID已经开启漫游，无法再次开启。");
            return false;
        }
        return true;
    }

    /**
     * Builds an explicit intent for a ChatActivity subclass with the bean under
     * "recentContactsMap". setFlags replaces any earlier flags; for example, isSingleTask=true
     * gives CLEAR_TOP|SINGLE_TOP, and false gives CLEAR_TOP only.
     */
    private static Intent getIntent(Context context, Class<? extends ChatActivity> clz, RecentContactsBean recent, boolean isSingleTask) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("recentContactsMap", recent);
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        if (isSingleTask) {
            flags = flags | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        }
        intent.setFlags(flags);
        return intent;
    }

    /**
     * Does a linear scan for an equal chat id and returns false on an empty registry; a null or
     * empty id throws instead of returning false.
     */
    public static boolean isChatting(@NonNull String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            throw new IllegalArgumentException("聊天室ID不能为空");
        }
        if (!CHATS.isEmpty()) {
            for (ChatManagerBean bean : CHATS) {
                if (chatId.equals(bean.chatId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as isChatting, but against ROAMS.
     */
    public static boolean isRoaming(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            throw new IllegalArgumentException("聊天室ID不能为空");
        }
        if (!ROAMS.isEmpty()) {
            for (ChatManagerBean bean : ROAMS) {
                if (chatId.equals(bean.chatId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the id of the last CHATS entry with chatId, returning false when CHATS is empty.
     */
    public static boolean isTop(@NonNull String chatId) {
        if (CHATS.isEmpty()) return false;
        String topChatId = CHATS.get(CHATS.size() - 1).chatId;
        return topChatId.equals(chatId);
    }

    /**
     * Matches by reference, so it holds only for the exact view instance registered last.
     */
    public static boolean isTop(@NonNull IChatView chat) {
        if (!CHATS.isEmpty()) {
            ChatManagerBean bean = CHATS.get(CHATS.size() - 1);
            if (chat == bean.iChatView) return true;
        }
        return false;
    }

    /**
     * Does nothing when the view has no bean or an empty id. If the id is already registered to
     * another view, that entry is dropped and its view finished before a new entry is appended. If
     * it is registered to this same view, the existing entry is moved to the end. Example: [A(v1),
     * B(v2)] then add(v3 with id A) gives [B(v2), A(v3)] and v1.finish().
     */
    static void add(IChatView chat) {
        String chatId = getChatId(chat);
        if (!TextUtils.isEmpty(chatId)) {
            boolean isCreate = true;
            ChatManagerBean manager = checkChatExist(CHATS, chatId);
            if (manager != null) {
                if (manager.iChatView != chat) {
                    CHATS.remove(manager);
                    manager.iChatView.finish();
                } else {
                    CHATS.remove(manager);
                    isCreate = false;
                }
            }
            if (isCreate) {
                manager = new ChatManagerBean(chatId, chat);
            }
            CHATS.add(manager);
        }
    }

    /**
     * Finds the entry by view reference, removes it and returns it. It returns null if the view is
     * not registered or another thread removed the entry first.
     */
    static ChatManagerBean remove(IChatView chat) {
        for (ChatManagerBean bean : CHATS) {
            if (bean.iChatView == chat) {
                boolean remove = CHATS.remove(bean);
                if (remove) {
                    return bean;
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Moves a registered view's entry to the end. It is a no-op when the view is already top or
     * not registered.
     */
    static void setTop(IChatView chat) {
        if (!isTop(chat)) {
            ChatManagerBean bean = remove(chat);
            if (bean != null) {
                CHATS.add(bean);
            }
        }
    }

    /**
     * Walks from the last index down so each remove(index) still points at a valid element; each
     * removed view is finished after it leaves the list.
     */
    static void removeAll() {
        for (int index = CHATS.size() - 1; index >= 0; index--) {
            ChatManagerBean bean = CHATS.remove(index);
            if (bean != null) {
                bean.iChatView.finish();
            }
        }
    }

    // ROAM
    static void addRoam(IChatView roam) {
        // Appends unconditionally; the id may be null when the view carries no bean.
        String chatId = getChatId(roam);
        ChatManagerBean activityBean = new ChatManagerBean(chatId, roam);
        ROAMS.add(activityBean);
    }

    /**
     * Same reference match and removal as remove, against ROAMS.
     */
    static ChatManagerBean removeRoam(IChatView roam) {
        for (ChatManagerBean bean : ROAMS) {
            if (bean.iChatView == roam) {
                boolean remove = ROAMS.remove(bean);
                if (remove) {
                    return bean;
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Returns null and logs an error when the view carries no RecentContactsBean.
     */
    private static String getChatId(IChatView view) {
        RecentContactsBean recent = view.getRecentContactsBean();
        if (recent == null) {
            Log.e(TAG, "没有传递对应的数据实体");
            return null;
        }
        return recent.getChatId();
    }

    /**
     * Returns the first entry whose chat id equals chatId, or null.
     */
    private static ChatManagerBean checkChatExist(@NonNull List<ChatManagerBean> checkList, @NonNull String chatId) {
        for (ChatManagerBean bean : checkList) {
            if (chatId.equals(bean.chatId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Immutable pair of chat id and view; only ChatManager can construct one, because the
     * constructor is private.
     */
    static class ChatManagerBean {

        private String chatId;

        private IChatView iChatView;

        private ChatManagerBean(String chatId, IChatView iChatView) {
            this.chatId = chatId;
            this.iChatView = iChatView;
        }
    }
}
