/*
 * Callbacks through which EnterpriseGroupHelper reports navigation, list content, refresh
 * completion, a chosen subsidiary, load-more depth and messages; the presenter forwards each to
 * the view.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.ixlaren.memobile.view.sectionview.Section;

/**
 * @describe  共有接口
 */
interface IEnterpriseGroupLister {
    /**
     * 更新导航栏的集合
     */
    void updateNavi(String corpId, String corpName);

    /**
     * 更新当前的List列表
     */
    void updateListView(Section section, boolean isInitData);

    void onRefreshCompleted();

    void showEnterPerise(EnterPriseGroupItemBean enterPriseGroupItemBean);

    void canLoadmoreIndex(int index);

    void showToast(String message);
}
