/*
 * Model that turns a list of chosen users into a RecentContactsBean for a chat. launchChatSession
 * checks the list and decides the chat kind. Two entries (creator plus one) give a one-to-one
 * session keyed by the other user's id. Three or more first create a group through GroupService.
 * Every path ends in buildSession, which reuses a stored session or builds a new one and maps it
 * off the calling thread. Results and errors reach the caller through the ActionListener.
 */
package com.ixlaren.memobile.fragment.address.group.create;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.mapper.ApplySessionSettingHelper;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.ArraysUtils;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.utils.JoinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class GroupCreateMode extends BaseModel implements IGroupCreateMode {

    /**
     * Injected service fields; they must be set before any method here is called.
     */
    @Inject
    GroupService groupService;
    @Inject
    SessionService sessionService;
    @Inject
    SettingService settingService;

    @Override
    public void launchOwnGroupSession(String groupId, String groupName, ActionListener<RecentContactsBean> listener) {
        // The group id doubles as the session id; lastMessage is null, so a missing session is
        // built but not stored.
        buildSession(groupId, groupName, ChatType.GROUP.getCode(), null, listener);
    }


    @Override
    public void launchChatSession(@Nullable String groupName, @Nullable Boolean fixed, List<AddressItemBean> users, ActionListener<RecentContactsBean> listener) {
        // The list is expected to include the creator, so a single entry means no one else was
        // picked and fails with a BizException.
        if (users != null && users.size() > 1) {
            /* 选中人的userId数组 */
            List<String> userIds = new ArrayList<>();
            /* 选中人的用户名数组 */
            List<String> userNames = new ArrayList<>();
            for (AddressItemBean user : users) {
                userIds.add(user.getId());
                userNames.add(user.getTitle());
            }
            String ownId = TempStatus.get().getUserId();
            String ownName = TempStatus.get().getUserName();
            // The creator's id and name are required, because they are removed from the lists
            // below.
            if (!TextUtils.isEmpty(ownId) && !TextUtils.isEmpty(ownName)) {
                // Example: users [(me, "MyName"), (u2, "Name2")] gives userIds [me, u2]; removing
                // me leaves [u2], and the result is a USER session with id u2 and name "Name2".
                // List.remove(Object) drops only the first equal element.
                if (users.size() == 2) {
                    userIds.remove(ownId);
                    String sessionId = userIds.get(0);
                    userNames.remove(ownName);
                    String sessionName = userNames.get(0);
                    buildSession(sessionId, sessionName, ChatType.USER.getCode(), null, listener);
                } else {
                    // Three or more entries create a group whose id and name lists still include
                    // the creator.
                    createAndLaunchGroup(fixed, userIds, userNames, groupName, listener);
                }
            } else {
                listener.onFailure(new BizException("用户信息不存在!"));
            }
        } else {
            listener.onFailure(new BizException("未选择人员!"));
        }
    }

    private void createAndLaunchGroup(@Nullable Boolean fixed, List<String> userIds, List<String> userNames, String groupName, ActionListener<RecentContactsBean> listener) {
        // Fails early when ArraysUtils reports the id and name lists as not matching, or when the
        // ids are null.
        if (!ArraysUtils.isArrayLengthEqual(userIds, userNames) || (userIds == null)) {
            listener.onFailure(new BizException("创建人员与用户id不对应!"));
            return;
        }
        // A blank group name falls back to the member names joined with "," through JoinUtils,
        // passed 20 as a third argument.
        String name = TextUtils.isEmpty(groupName) ? JoinUtils.join(userNames, ",", 20) : groupName;
        // The listener is wrapped by BaseModel's getActionDelegate, and the wrapper receives both
        // the created session and any failure.
        ActionDelegate<RecentContactsBean> delegate = getActionDelegate(listener);
        // A null fixed flag is sent as false.
        groupService.createGroup(name, fixed == null ? false : fixed, userIds, new ActionListener<Group>() {
            @Override
            public void onResponse(Group group) {
                String sessionId = group.getGroupId();
                String sessionName = group.getName();
                // The session uses the id and name returned by the server for the new group, not
                // the name computed above.
                buildSession(sessionId, sessionName, ChatType.GROUP.getCode(), null, delegate);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    @Override
    public void buildSession(String sessionId, String sessionName, String chatType, Message lastMessage, ActionListener<RecentContactsBean> listener) {
        // The callable runs when subscribed under RxSchedulers.io2Main. Its mapped result goes to
        // onResponse, and any thrown exception goes to onFailure.
        Observable //
                .fromCallable((Callable<RecentContactsBean>) () -> {
                    Session session = sessionService.get(sessionId);
                    // An existing session is returned unchanged; only a missing one is filled with
                    // id, type, name, current time and the applied settings.
                    if (session == null) {
                        session = new Session();
                        session.setSessionId(sessionId);
                        session.setType(chatType);
                        session.setSessionName(sessionName);
                        session.setLastMessage(lastMessage);
                        session.setSessionTime(System.currentTimeMillis());
                        ApplySessionSettingHelper.apply2Session(settingService, session);
                        // Stored only when a last message exists. Every call in this class passes
                        // null, so new sessions are returned without being created in
                        // SessionService.
                        if (lastMessage != null) {
                            sessionService.create(session);
                        }
                    }
                    // Both found and new sessions go through SessionMapper to become the bean the
                    // view uses.
                    return new SessionMapper().transform(session);
                })
                .compose(RxSchedulers.io2Main())
                .subscribe(listener::onResponse, listener::onFailure);
    }
}
