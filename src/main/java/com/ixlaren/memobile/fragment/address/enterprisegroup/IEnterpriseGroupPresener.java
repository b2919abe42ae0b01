/*
 * Presenter contract for the enterprise group screen, with one call that requests the owned
 * corporations.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

/**
 * @描述 企业工会Presenter层接口
 */

interface IEnterpriseGroupPresener extends IBasePresenter {
    void listOwnCorps(String lastUpdateTime, boolean isSearch);
}
