/*
 * Groups the presenter, view and model interfaces for the app center screen, which lists H5 apps
 * by category along with focus images, unread counts, logout and app binding. The view type is
 * tied to the presenter type through IBaseView's type parameter. The model offers both
 * Observable-returning and ActionListener-callback methods, and several of them are deprecated in
 * favour of a signed, cancelable category request.
 */
package com.ixlaren.memobile.fragment.appcenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.addressBook.response.CaToken;
import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.H5AppBindInfo;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.constant.CodeMode;
import com.ixlaren.memobile.fragment.appcenter.bean.AppCenterFocusImg;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;
import com.ixlaren.memobile.fragment.webview.ICommonModel;
import com.ixlaren.memobile.manager.MessageRemindManager;

import java.util.List;

import rx.Observable;

/**
 * 功能：应用中心
 */

public interface AppCenterContract {

    /**
     * requestH5AppsByCategory is overloaded: one form takes no arguments, and the other takes an
     * explicit tabId and uuid.
     */
    interface IAppCenterPresenter extends IBasePresenter {

        /**
         * 响应 H5 应用被点击
         *
         * @param h5AppDisplayBean H5 应用
         */
        void onH5AppClick(H5AppDisplayBean h5AppDisplayBean);

        /**
         * 请求应用列表数据, 子类可以实现本方法决定是否请求本地化或远程化数据.
         */
        void requestH5AppsByCategory();

        /**
         * 请求本地化或远程化应用分类列表数据.
         *
         * @param tabId tabId
         * @param uuid  uuid
         */
        void requestH5AppsByCategory(String tabId, String uuid);

        /**
         * Returns nothing; the model's method of the same name returns an Observable of
         * AppCenterFocusImg lists, the type that the view's renderAppCenterFocusImg accepts.
         */
        void requestAppCenterFocusImg();

        /**
         * 尝试使用 本地化 或 远程化 的方式获取应用列表数据
         */
        void tryToRequestH5AppsByCategory();

        /**
         * The count arrives through the listener, not as a return value, and the listener must not
         * be null.
         */
        void requestUnreadCount(String messageId, @NonNull ActionListener<Integer> listener);

        /**
         * 按应用id设为已读
         *
         * @param messageId 应用id
         */
        void setAllAppMsgReadNoBiz(@NonNull String messageId);

        /**
         * Returns nothing; the view's logoutResult takes a boolean success flag.
         */
        void logout();

        void showTabUnreadCount(int count);

        /**
         * Takes a tag, a uui and a count; these names are used as they stand.
         */
        void updateUnreadCount(String tag, String uui, int count);
    }

    /**
     * Carries render, loading, error and navigation callbacks plus getters for the current message
     * type, top bar height and tab unread count.
     */
    interface IAppCenterView extends IBaseView<IAppCenterPresenter> {

        /**
         * 展示同步状态
         * @param status 状态
         */
        void showLoggingState(@NonNull CodeMode.SyncState status);

        /**
         * 显示常循环加载状态
         */
        void showLoading();

        /**
         * 展示全部 H5 应用
         *
         * @param h5AppDisplayBeanList h5 应用列表
         */
        @Deprecated
        void renderH5AppList(List<H5AppDisplayBean> h5AppDisplayBeanList);

        /**
         * 展示全部 H5 分类应用
         *
         * @param selectId                  选中的id
         * @param isCache                   是否为缓存数据
         * @param categoryH5AppDisplayBeans 分类应用列表
         */
        void renderH5AppListByCategory(String selectId, boolean isCache, List<CategoryH5AppDisplayBean> categoryH5AppDisplayBeans);

        void renderAppCenterFocusImg(List<AppCenterFocusImg> appCenterFocusImgs);

        /**
         * 展示网络不好情况
         *
         * @param show 显示或隐藏
         */
        void showNetworkTips(boolean show);

        /**
         * 展示应用列表加载失败
         *
         * @param errorCode 异常CODE
         * @param hasCache  是否有缓存
         * @param title     标题
         */
        void showH5AppsListError(@Nullable String errorCode, boolean hasCache, String title);

        /**
         * 拿到当前提示类型
         */
        MessageRemindManager.MessageType obtainMessageType();

        /**
         * 拿到当前bar高度
         */
        int obtainTopBarHeight();

        /**
         * Both this and refreshAppUnreadCount take a single app id string.
         */
        void markEnterAppId(String id);

        void refreshAppUnreadCount(String id);

        /**
         * 前往H5应用
         * @param h5AppDisplayBean H5 应用
         */
        void goH5Apps(H5AppDisplayBean h5AppDisplayBean);

        /**
         * 拿到当前未读消息数量
         */
        int getCurrentTabUnreadCount();

        void logoutResult(boolean isLogoutSuccess);
    }

    /**
     * Model methods with ActionListener report results asynchronously; the Observable methods
     * leave it to the subscriber to decide when work runs.
     */
    interface IAppCenterModel extends ICommonModel {

        /**
         * Deprecated local-source reads as Observables; each takes a tabId.
         */
        @Deprecated
        Observable<List<H5AppDisplayBean>> localH5Apps(String tabId);

        @Deprecated
        Observable<List<CategoryH5AppDisplayBean>> localH5AppsByCategory(String tabId);

        /**
         * Deprecated remote-source counterparts of the local reads, delivering their lists through
         * a listener.
         */
        @Deprecated
        void originH5Apps(String tabId, ActionListener<List<H5AppDisplayBean>> listener);

        @Deprecated
        void originH5AppsByCategory(String tabId, ActionListener<List<CategoryH5AppDisplayBean>> listener);

        Observable<List<AppCenterFocusImg>> requestAppCenterFocusImg();

        /**
         * This is the only model method that returns a Cancelable, so a caller can abandon the
         * category request while it is in flight.
         */
        Cancelable originH5AppsByCategoryWithSign(String tabId, ActionListener<List<CategoryH5AppDisplayBean>> listener);

        void listH5AppUnreadCount(String appId, ActionListener<Integer> listener);


        /**
         * Unlike the presenter's one-argument version, this one takes a nullable listener, so a
         * caller may skip the result.
         */
        void setAllAppMsgReadNoBiz(@NonNull String appId, @Nullable ActionListener<Boolean> listener);

        /**
         * Delivers a CaToken for the given app id through the listener.
         */
        void h5AppAuthorize(String appId, ActionListener<CaToken> listener);

        /**
         * The bind, unbind and change-bind calls report success as a Boolean; change-bind takes
         * the new and old app ids plus a type.
         */
        void h5AppListBind(ActionListener<List<H5AppBindInfo>> listener);

        void h5AppBind(String appId, String type, ActionListener<Boolean> listener);

        void h5AppUnBind(String appId, ActionListener<Boolean> listener);

        void h5AppChangeBind(String newAppId, String oldAppId, String type, ActionListener<Boolean> listener);
    }
}
