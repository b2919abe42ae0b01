package com.ixlaren.memobile.activity.address.createchat;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

/**
 * 创建聊天,选择人页面
 */

public interface ICreateChatPresenter extends IBasePresenter {

    /** 构建导航栏
     */
    void buildNavigationBar();

    /** 发起聊天
     * @param user
     */
    void launchChatSession(List<AddressItemBean> user);

    /**
     * 发起群聊 创建群
     * @param id
     * @param name
     */
    void launchGroupChatSession(String id,String name);

    /** 根据群ID和群名字,加入群组
     * @param groupID
     * @param groupName
     */
    void launchOwnGroupSession(String groupID,String groupName);


}
