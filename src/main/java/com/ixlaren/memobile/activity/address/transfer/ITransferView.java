/*
 * Callbacks the transfer presenter drives on the picker screen: navigation bar content, toasts, a
 * loading dialog, a confirmation dialog listing messages and targets, and the separate finish
 * signals for forwarding and sharing.
 */
package com.ixlaren.memobile.activity.address.transfer;

import com.ixlaren.memobile.activity.chat.bean.SimpleTarget;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import java.util.List;

public interface ITransferView extends IBaseView<ITransferSelectPresenter>{

    void showNavigationBar(List<NavigationBarLayoutBean> beanList);

    void transferSuccess();

    void showToast(String message);

    void showAskDialog(long msgId, List<ChatBean> messageList, List<SimpleTarget> pending);

    void shareSuccess();

    void showLoadingDialog(String content, boolean isShow);

}
