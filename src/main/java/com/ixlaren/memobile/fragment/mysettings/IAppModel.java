package com.ixlaren.memobile.fragment.mysettings;

import com.ixlaren.memobile.base.interfaces.IBaseModel;

/**
 * App version state shared by the Mine, About and QR code pages.
 */
public interface IAppModel extends IBaseModel {

    /**
     * 按最后一次检查的结果判断是否为最新版, 没有检查过时算最新
     */
    boolean isAppNewestAtLocal();

    /**
     * 向服务器检查最新版, 结果以 NewestAppEvent 发出
     */
    void checkNewestApp();
}
