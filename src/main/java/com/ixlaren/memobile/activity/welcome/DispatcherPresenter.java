package com.ixlaren.memobile.activity.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfo;
import com.ixlaren.mmbusinesslogiclayer.mapper.SessionInfoMapper;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

/**
 * Routes a tapped message notification (extras "id", "messageType", "extras") to its chat. When
 * the chat is not stored yet, home opens and the chat follows as soon as a message of it arrives
 * ({@link #notify(Message)}, called by ServerListener for every message).
 */
public class DispatcherPresenter extends BasePresenter<DispatcherPresenter.IDispatcherView, DispatcherPresenter.IDispatcherModel>
        implements IBasePresenter {

    public interface IDispatcherView extends IBaseView<DispatcherPresenter> {
        /** Nobody is logged in: the normal start (welcome, login). */
        void toLaunch();

        /** Home, under the chat about to open or alone. */
        void toHome();

        void toChat(RecentContactsBean recent);
    }

    public interface IDispatcherModel extends IBaseModel {
        /** The stored chat of this id, or null. */
        RecentContactsBean localChat(String chatId);
    }

    static class DispatcherModel extends BaseModel implements IDispatcherModel {
        @com.google.inject.Inject
        SessionService sessionService;

        @Override
        public RecentContactsBean localChat(String chatId) {
            Session session = sessionService.get(chatId);
            return session == null ? null : new SessionMapper().transform(session);
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The chat a notification asked for that was not stored yet.
     */
    private static volatile String sPendingChatId;

    public DispatcherPresenter(IDispatcherView view) {
        super(view);
    }

    @Override
    protected IDispatcherModel initModel() {
        return new DispatcherModel();
    }

    public void dispatch(String chatId, String messageType, Bundle extras) {
        VLogger.d("DispatcherPresenter#dispatch id=" + chatId + " messageType=" + messageType);
        if (TextUtils.isEmpty(TempStatus.get().getUserId())) {
            handleInView(IDispatcherView::toLaunch);
            return;
        }
        RecentContactsBean recent = TextUtils.isEmpty(chatId) ? null : getIModel().localChat(chatId);
        if (recent != null) {
            sPendingChatId = null;
            handleInView(v -> v.toChat(recent));
        } else {
            sPendingChatId = chatId;
            handleInView(IDispatcherView::toHome);
        }
    }

    static String pendingChatId() {
        return sPendingChatId;
    }

    /**
     * A message arrived; when it belongs to the chat a notification is waiting for, that chat
     * opens over the current screen.
     */
    public static void notify(Message message) {
        String pending = sPendingChatId;
        if (pending == null || message == null) {
            return;
        }
        SessionInfo info = new SessionInfoMapper().transform(message);
        if (info == null || !pending.equals(info.getChatId())) {
            return;
        }
        sPendingChatId = null;
        MAIN.post(() -> {
            Activity current = ActivityManager.get().currentActivity();
            RecentContactsBean recent = new DispatcherModel().localChat(pending);
            if (current != null && recent != null) {
                openChat(current, recent);
            }
        });
    }

    static void openChat(Activity activity, RecentContactsBean recent) {
        if (recent.getChatType() == ChatType.APP_REMIND) {
            ChatManager.startChattingInAssistant(activity, recent);
        } else {
            ChatManager.startChatting(activity, recent);
        }
    }
}
