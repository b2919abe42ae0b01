/*
 * Presenter contract for the member picker: navigating the organisation tree, loading entrance
 * items, friends, groups and friendly corps, keyword search, and flags that control whether
 * customer service and the logged-in user are shown.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface ISelectMemberPersenter extends IBasePresenter {

    void buildNavigationBar();

    void doNaviClick(String mID);

    void loadTopSectionItems();

    /**
     * 获取根部门
     */
    void doRequestOrgan(String organId);

    void doRequestListFriends();

    /**
     * 设置选择类型
     */
    void setSelectTypeEnum(String selectType);

    void getGroupList();

    void setShowCustomerService(boolean isShowCustomerService);

    void setShowLoginUser(boolean isShowLoginUser);

    void getFriendlyCorps(String userId, boolean isRefresh);

    void queryUser(String keywork);

}
