/*
 * View contract the enterprise group presenter drives: it pushes list sections, the navigation
 * path, a load-more offset, toasts, person clicks and the end of a refresh.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.sectionview.Section;

/**
 * @描述 企业工会View层接口
 */

interface IEnterpriseGroupView extends IBaseView<IEnterpriseGroupPresener> {
    void updateListView(Section section, boolean isFirstQuery);

    void updateNavi(String corpId, String corpName);

    void canLoadmoreIndex(int offset);

    void showToast(String msg);

    void onItemPersonClick(EnterPriseGroupItemBean item);

    void onRefreshCompleted();
}
