/*
 * Contract for the group-creation model. Each method reports its result only through the given
 * ActionListener.
 */
package com.ixlaren.memobile.fragment.address.group.create;

import android.support.annotation.Nullable;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.message.model.Message;

import java.util.List;

public interface IGroupCreateMode extends IBaseModel {
    /**
     * 打开指定群组的群聊会话
     */
    void launchOwnGroupSession(String groupId, String groupName, ActionListener<RecentContactsBean> listener);

    /**
     * groupName and fixed may be null; users must contain the creator plus at least one other
     * user.
     */
    void launchChatSession(@Nullable String groupName, @Nullable Boolean fixed, List<AddressItemBean> users, ActionListener<RecentContactsBean> listener);

    /**
     * Looks up the session by id, or builds one from these values if none exists.
     */
    void buildSession(String sessionId, String sessionName, String chatType, Message lastMessage, ActionListener<RecentContactsBean> listener);

}
