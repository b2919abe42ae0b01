/*
 * Presenter contract: the fragment passes the group name and the chosen users, creator first.
 */
package com.ixlaren.memobile.fragment.address.group.create;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;

public interface IGroupCreatePresenter extends IBasePresenter {

    void launchChatSession(String groupName, List<AddressItemBean> users);

}
