/*
 * Presenter contract that adds one request: the friendly corporations of a corporation id,
 * together with a requestPage flag.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;

public interface IFriendlyCorportionPresenter extends IBasePresenter{
    /**
     * 获取友好公司数据
     */
    public void getFriendlyCorps(String corpId, boolean requestPage);
}
