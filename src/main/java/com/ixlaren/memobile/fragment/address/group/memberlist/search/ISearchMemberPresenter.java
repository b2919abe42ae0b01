/*
 * Declares two member searches: one by group id through the model, one filtering a map of members
 * in memory.
 */
package com.ixlaren.memobile.fragment.address.group.memberlist.search;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.Map;

public interface ISearchMemberPresenter extends IBasePresenter{

    void queryUser(String groupId, String keyWord);

    void queryGroupNormerUser(Map<String, AddressItemBean> groupNormelMapData, String keyWord);
}
