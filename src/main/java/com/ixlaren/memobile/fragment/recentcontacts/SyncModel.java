package com.ixlaren.memobile.fragment.recentcontacts;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.login.LoginModel;
import com.ixlaren.memobile.base.interfaces.ISyncModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.message.service.SessionService;

import java.util.List;

/**
 * Login model plus the local data the screens need right after start: recent sessions, groups and
 * the latest message of a chat.
 */
public class SyncModel extends LoginModel implements ISyncModel {

    @Inject
    SessionService sessionService;
    @Inject
    GroupService groupService;
    @Inject
    MessageService msgService;

    /**
     * Recent sessions prepared during start-up, or null when none were prepared.
     */
    protected List<RecentContactsBean> sessions;

    private volatile boolean groupReady = false;

    @Override
    public List<RecentContactsBean> localLastContact() {
        // Null when there is no local session at all, so callers can tell "nothing" from "empty".
        List<Session> list = sessionService.localList(null);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return new SessionMapper().transform(list);
    }

    @Override
    public void ready(ActionListener<Boolean> actionListener) {
        groupService.listGroup(new ActionListener<List<Group>>() {
            @Override
            public void onResponse(List<Group> groups) {
                groupReady = true;
                if (actionListener != null) {
                    actionListener.onResponse(true);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                VLogger.e(e, "SyncModel#ready: listGroup failed");
                if (actionListener != null) {
                    actionListener.onFailure(e);
                }
            }
        });
    }

    @Override
    public boolean ready() {
        return groupReady;
    }

    @Override
    public Group queryGroup(String uuid) {
        return groupService.queryGroup(uuid);
    }

    @Override
    public Group getGroup(String uuid) {
        // The local copy first; a group not stored yet is fetched from the server.
        Group group = groupService.get(uuid);
        if (group == null) {
            group = groupService.queryGroup(uuid);
        }
        return group;
    }

    @Override
    public Message latestMsgOfUser(String peerId, String fromId, String toId, int... exceptTypes) {
        return msgService.latestMsgOfUser(peerId, fromId, toId, exceptTypes);
    }
}
