/*
 * Model contract for work after startup, extending the login model. It reads recent contacts from
 * local storage, fetches the group list asynchronously with a ready flag to poll, looks up groups
 * by uuid, and fetches a user's latest local message while skipping the given message types.
 */
package com.ixlaren.memobile.base.interfaces;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.activity.login.ILoginModel;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.message.model.Message;

import java.util.List;

/**
 * 启动后的一些配置，比如同步
 */

public interface ISyncModel extends ILoginModel {

    /**
     * 获取本地最后一条未读消息的联系人
     */
    List<RecentContactsBean> localLastContact();

    /**
     * 拉取群列表
     */
    void ready(ActionListener<Boolean> actionListener);

    /**
     * 获取拉群状态
     */
    boolean ready();

    Group queryGroup(String uuid);

    /**
     * 获取本地的，从网络上更新的
     */
    Group getGroup(String uuid);

    /**
     * 从本地数据库上拿一条信息
     */
    Message latestMsgOfUser(String peerId, String fromId, String toId, int... exceptTypes);

}
