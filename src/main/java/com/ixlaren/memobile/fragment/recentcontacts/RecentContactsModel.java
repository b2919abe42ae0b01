package com.ixlaren.memobile.fragment.recentcontacts;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.request.SetGroupRequest;
import com.ixlaren.addressBook.request.SetUserRequest;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.chat.ChatManager;
import com.ixlaren.memobile.activity.chat.ChatSettingModel;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.mapper.MSTransformer;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.http.cb.NullableListener;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.message.bean.AtBean;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 最近消息(会话列表)的数据层：会话的读取、已读、@信息、置顶和删除，都在io线程上执行，结果回到主线程。
 */
public class RecentContactsModel extends BaseModel implements RecentContactsContract.IRecentContactsModel {

    @Inject
    SessionService sessionService;

    @Inject
    MessageService msgService;

    private <T> void io(Callable<T> work, ActionListener<T> listener) {
        run(work, RxSchedulers.<T>io2Main(), listener);
    }

    private <T> void run(Callable<T> work, Observable.Transformer<T, T> schedulers, ActionListener<T> listener) {
        final NullableListener<T> delegate = getNullableDelegate(listener);
        Observable.fromCallable(work)
                .compose(schedulers)
                .subscribe(delegate::onResponse, delegate::onFailure);
    }

    /**
     * 全部本地会话，按RecentContactsBean的顺序排序。映射不出的会话被丢弃。
     */
    @Override
    public void loadLocalLastContacts(ActionListener<List<RecentContactsBean>> listener) {
        io(() -> {
            List<Session> sessions = sessionService.localList(0L);
            List<RecentContactsBean> beans = sessions == null
                    ? new ArrayList<>() : new SessionMapper().transform(sessions);
            Collections.sort(beans);
            return beans;
        }, listener);
    }

    @Override
    public void loadRecentContacts(String chatId, ActionListener<RecentContactsBean> listener) {
        io(() -> {
            Session session = sessionService.get(chatId);
            return session == null ? null : new SessionMapper().transform(session);
        }, listener);
    }

    /**
     * 收到一条消息：更新其会话的最后一条消息；别人发来的、且当前没在和这个会话聊天时，未读数加一。
     *
     * @param fromMe 是否是自己发的消息
     */
    public void receiveMessage(Message message, boolean fromMe, ActionListener<RecentContactsBean> listener) {
        // One at a time, in arrival order: each reads and rewrites its session's unread count and
        // last message.
        run(() -> {
            Session session = new MSTransformer().transform(message);
            String chatId = session.getSessionId();
            if (!fromMe && (TextUtils.isEmpty(chatId) || !ChatManager.isChatting(chatId))) {
                session.setUnread(session.getUnread() + 1);
                sessionService.update(session);
            }
            return new SessionMapper().transform(session);
        }, RxSchedulers.<RecentContactsBean>single2Main(), listener);
    }

    /**
     * 会话未读数清零、@提示清除；msgId不为空时，该消息及之前的消息都标记为本地已读。
     */
    @Override
    public void markRead(String chatId, String chatType, String msgId, ActionListener<Boolean> listener) {
        io(() -> {
            Session session = sessionService.get(chatId);
            if (session == null) {
                return false;
            }
            session.setUnread(0);
            session.setPromptPosition(0);
            sessionService.update(session);
            if (msgId != null) {
                msgService.setLocalRead(chatId, msgId);
            }
            return true;
        }, listener);
    }

    /**
     * 把bean上的@信息写回会话，bean的AtBean为null时清除@提示。
     */
    @Override
    public void updateAtBean(RecentContactsBean bean, ActionListener<Boolean> listener) {
        io(() -> {
            Session session = sessionService.get(bean.getChatId());
            if (session == null) {
                return false;
            }
            AtBean atBean = bean.getAtBean();
            if (atBean == null) {
                session.setPromptPosition(0);
                session.setPromptUserId(null);
                session.setPromptUserName(null);
            } else {
                session.setPromptPosition(atBean.getPromptPosition());
                session.setPromptUserId(atBean.getPromptUserId());
                session.setPromptUserName(atBean.getPromptUserName());
            }
            sessionService.update(session);
            return true;
        }, listener);
    }

    /**
     * 置顶通过聊天设置修改(单聊、群聊)，成功后本地会话也一并更新。其它类型只修改本地会话。
     */
    @Override
    public void setSticky(RecentContactsBean bean, boolean sticky, ActionListener<Boolean> listener) {
        final NullableListener<Boolean> delegate = getNullableDelegate(listener);
        ActionListener<Boolean> local = new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                io(() -> {
                    Session session = sessionService.get(bean.getChatId());
                    if (session != null) {
                        session.setTop(sticky);
                        session.setTopTime(sticky ? System.currentTimeMillis() : 0);
                        sessionService.update(session);
                    }
                    return true;
                }, delegate);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        };
        if (bean.getChatType() == ChatType.USER) {
            SetUserRequest request = new SetUserRequest();
            request.setUserId(bean.getChatId());
            request.setTop(sticky);
            new ChatSettingModel().setUser(request, local);
        } else if (bean.getChatType() == ChatType.GROUP) {
            SetGroupRequest request = new SetGroupRequest();
            request.setGroupId(bean.getChatId());
            request.setTop(sticky);
            new ChatSettingModel().setGroup(request, local);
        } else {
            local.onResponse(true);
        }
    }

    /**
     * 先从服务端的最近联系人中移除，成功后删除本地会话
     */
    @Override
    public void deleteSession(RecentContactsBean bean, ActionListener<Boolean> listener) {
        ChatType chatType = bean.getChatType();
        sessionService.delete(bean.getChatId(), chatType == null ? null : chatType.getCode(),
                chatType != ChatType.GROUP, getNullableDelegate(listener));
    }
}
