package com.ixlaren.memobile.fragment.address.search;

import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.view.item.AddressItemBean;

/**
 * 搜索presenter
 */

public interface ISearchPresenter extends IBasePresenter {
    /**
     * 搜索用户
     * @param str
     */
    void queryUser(String str);

    /**
     * 启动聊天
     * @param itemBean
     */
    void startChatting(AddressItemBean itemBean);
}
