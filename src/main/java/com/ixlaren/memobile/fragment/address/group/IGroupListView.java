/*
 * Declares the callbacks a group list presenter drives: replacing the shown AddressItemBean list,
 * opening a chat for a RecentContactsBean, and showing a toast message.
 */
package com.ixlaren.memobile.fragment.address.group;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

public interface IGroupListView extends IBaseView<IGroupListPresenter> {
    void updateGroupList(List<AddressItemBean> list);
    void startChatting(RecentContactsBean recentContactsBean);//开启会话
    void showToast(String content);

}
