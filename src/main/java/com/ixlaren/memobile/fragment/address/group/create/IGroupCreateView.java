/*
 * Callbacks the presenter uses: open the chat for the resulting session, or show an error message.
 * GroupCreateFragment leaves showNavigationBar empty.
 */
package com.ixlaren.memobile.fragment.address.group.create;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;

import java.util.List;

public interface IGroupCreateView extends IBaseView<IGroupCreatePresenter> {

    void showNavigationBar(List<NavigationBarLayoutBean> beans);


    void launchChatSession(RecentContactsBean recentContactsBean);

    void showToast(String msg);

}
