/*
 * View contract for the create-chat screen: the presenter calls it to show navigation beans, to
 * hand over a created session, or to show a message.
 */
package com.ixlaren.memobile.activity.address.createchat;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

public interface ICreateChatView extends IBaseView<ICreateChatPresenter> {
    void showNavigationBar(List<NavigationBarLayoutBean> beans);

    /** 发起聊天
     * @param recentContactsBean
     */
    void launchChatSession(RecentContactsBean recentContactsBean);

    /** 显示提示
     * @param msg
     */
    void showToast(String msg);
}
