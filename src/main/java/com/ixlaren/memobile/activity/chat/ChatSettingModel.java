/*
 * Updates and reads per-chat settings for users, groups and app reminders. Each setter calls
 * UserService or GroupService. On success it reloads the stored ChatSetting and posts a
 * ModChatSettingEvent, and only then forwards the result through the BaseModel action delegate.
 * Each getter reads SettingService through an Rx pipeline. When nothing is stored, it asks the
 * server for user or group data and then answers with whatever SettingService holds for that id.
 */
package com.ixlaren.memobile.activity.chat;

import com.google.inject.Inject;
import com.ixlaren.addressBook.request.SetAppRemindRequest;
import com.ixlaren.addressBook.request.SetGroupRequest;
import com.ixlaren.addressBook.request.SetUserRequest;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.event.ModChatSettingEvent;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.settings.model.AppRemindChatSetting;
import com.ixlaren.settings.model.ChatSetting;
import com.ixlaren.settings.model.GroupChatSetting;
import com.ixlaren.settings.model.UserChatSetting;
import com.ixlaren.settings.service.SettingService;

import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.Observable;

public class ChatSettingModel extends BaseModel implements IChatSettingModel {

    @Inject
    UserService userService;

    @Inject
    GroupService groupService;

    @Inject
    SettingService settingService;


    @Override
    public void setUser(final SetUserRequest request, final ActionListener<Boolean> listener) {
        // Results go to the wrapper that BaseModel.getActionDelegate returns, not to the raw
        // listener.
        final ActionDelegate<Boolean> actionDelegate = getActionDelegate(listener);

        userService.setUserChat(request, new ActionListener<Boolean>() {

            @Override
            public void onResponse(Boolean aBoolean) {
                // The event is posted before the caller's callback, so subscribers see the new
                // setting before the listener does; a failure posts no event.
                postChatSettingUpdateEvent(request.getUserId(), ChatType.USER);

                actionDelegate.onResponse(aBoolean);
            }

            @Override
            public void onFailure(Throwable e) {
                actionDelegate.onFailure(e);
            }
        });
    }

    /**
     * Maps the chat type to its setting class, then reads the stored setting. Nothing is posted
     * for an unsupported type, or when the store has no setting for the identifier; both cases
     * only log a warning.
     */
    private void postChatSettingUpdateEvent(String identifier, ChatType chatType) {
        Class<? extends ChatSetting> clz;

        if (chatType == ChatType.GROUP) {
            clz = GroupChatSetting.class;
        } else if (chatType == ChatType.USER) {
            clz = UserChatSetting.class;
        } else if (chatType == ChatType.APP_REMIND) {
            clz = AppRemindChatSetting.class;

        } else {
            VLogger.w("不支持的更新chatSetting类型!");
            return;
        }

        ChatSetting chatSetting = settingService.getChatSetting(identifier, clz);

        if (chatSetting == null) {
            VLogger.w("更新群组聊天设置时候，查询不到改id的chatSetting!");
            return;
        }

        postEvent(new ModChatSettingEvent(chatSetting, chatType, identifier), false);
    }

    @Override
    public void setGroup(final SetGroupRequest request, final ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> actionDelegate = getActionDelegate(listener);
        groupService.setGroup(request, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {
                // Group settings are keyed by the request's group id.
                postChatSettingUpdateEvent(request.getGroupId(), ChatType.GROUP);

                actionDelegate.onResponse(aBoolean);
            }

            @Override
            public void onFailure(Throwable e) {
                actionDelegate.onFailure(e);
            }
        });
    }

    @Override
    public void setAppRemind(final SetAppRemindRequest request, final ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> actionDelegate = getActionDelegate(listener);
        userService.setAppRemindChat(request, new ActionListener<Boolean>() {


            @Override
            public void onResponse(Boolean aBoolean) {
                // App-reminder settings are keyed by the request's source id.
                postChatSettingUpdateEvent(request.getSourceId(), ChatType.APP_REMIND);

                actionDelegate.onResponse(aBoolean);
            }

            @Override
            public void onFailure(Throwable e) {
                actionDelegate.onFailure(e);
            }
        });
    }

    @Override
    public void getUser(String userId, ActionListener<UserChatSetting> listener) {
        getChatSetting(userId, UserChatSetting.class, listener);
    }

    /**
     * Reads the stored setting off the calling path. A non-null value goes straight to the
     * listener, which is used without the action delegate here. A null value triggers
     * doQueryServer. A read exception goes to onFailure.
     */
    private <T extends ChatSetting> void getChatSetting(final String identifier, final Class<T> clz, final ActionListener<T> onlyListener) {
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return settingService.getChatSetting(identifier, clz);
            }
        }).compose(RxSchedulers.<T>io2Main()).subscribe(new Action1<T>() {
            @Override
            public void call(T t) {
                if (t != null) {
                    onlyListener.onResponse(t);
                } else {
                    doQueryServer(identifier, onlyListener, clz);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onlyListener.onFailure(throwable);
            }
        });
    }

    /**
     * User and group ids are fetched from their services. Any other class, including
     * AppRemindChatSetting, skips the network and calls onResponse(null) directly, which re-reads
     * the local store once more.
     */
    private <T extends ChatSetting> void doQueryServer(String identifier, ActionListener<T> onlyListener, Class<T> clz) {
        ChatSettingObjectListener<T> delegate = new ChatSettingObjectListener<>(identifier, onlyListener, clz);

        if (clz == UserChatSetting.class) {
            userService.getUser(identifier, delegate);

        } else if (clz == GroupChatSetting.class) {
            groupService.queryGroup(identifier, delegate);
        } else {
            delegate.onResponse(null);
        }
    }

    @Override
    public void getGroup(String groupId, ActionListener<GroupChatSetting> listener) {
        getChatSetting(groupId, GroupChatSetting.class, listener);
    }

    @Override
    public void getAppRemind(String sourceId, ActionListener<AppRemindChatSetting> listener) {
        getChatSetting(sourceId, AppRemindChatSetting.class, listener);
    }

    /**
     * Declared with a raw ActionListener so one class can serve both userService.getUser and
     * groupService.queryGroup. The server payload is ignored, and the listener receives whatever
     * SettingService returns for the identifier when the response arrives.
     */
    private class ChatSettingObjectListener<T extends ChatSetting> implements ActionListener {

        private String identifier;
        private ActionListener<T> listener;
        private Class<T> clz;

        private ChatSettingObjectListener(String identifier, ActionListener<T> listener, Class<T> clz) {
            this.identifier = identifier;
            // The listener is wrapped in the BaseModel delegate, so the server fallback reports
            // through it like the setters do.
            this.listener = getActionDelegate(listener);
            this.clz = clz;
        }


        @Override
        public void onResponse(Object o) {
            listener.onResponse(settingService.getChatSetting(identifier, clz));
        }

        @Override
        public void onFailure(Throwable throwable) {
            listener.onFailure(throwable);
        }
    }
}
