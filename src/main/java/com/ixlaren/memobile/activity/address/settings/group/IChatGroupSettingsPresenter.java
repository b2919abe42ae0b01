/*
 * Declares what a group chat settings screen can ask of its presenter: changing membership, the
 * group name and intro, clearing history, leaving or dissolving the group, and building the
 * settings list.
 */
package com.ixlaren.memobile.activity.address.settings.group;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

import java.util.List;

/**
 * 会话设置列表界面Presenter
 */

public interface IChatGroupSettingsPresenter extends IBasePresenter {
    //删除成员
    void deleteMember(String id);

    //添加群成员
    void addGroupMember(List<SelectBean> addMembers);

    //修改群名称
    void changeGroupName(String groupName);

    //修改群介绍
    void changeGroupIntro(String groupIntro);

    //判断群是否已经创建
    void isGroupCreate();

    //集体的修改群 某个成员的信息
    void modGroup(String id, String instruct);

    //清空聊天记录
    void clearChatHistory();

    //退出群聊
    void exitGroup();

    //解散群组
    void disolveGroup();

    /**
     * Takes the conversation bean to build the list from and returns nothing, so any result has to
     * reach the screen through the view callbacks.
     */
    void getSettingList(RecentContactsBean recentContactsBean);


    /**
     * Returns the address-book Group model the presenter holds.
     */
    Group getGroup();
}
