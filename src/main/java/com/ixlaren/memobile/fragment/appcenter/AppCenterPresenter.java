package com.ixlaren.memobile.fragment.appcenter;

import android.support.annotation.NonNull;

import com.ixlaren.annotations.aspect.ExecuteLater;
import com.ixlaren.api.ActionListener;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.activity.home.manager.HomeTabManager;
import com.ixlaren.memobile.activity.login.LoginModel;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.constant.CodeMode;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.LoginProcessEvent;
import com.ixlaren.memobile.event.UnreadCountEvent;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;
import com.ixlaren.memobile.plugins.PluginUtils;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.bean.DepartmentBean;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用中心：按首选企业请求分类应用列表（先显示本地缓存），顶部滚动图片，应用未读数与打开应用
 */
public class AppCenterPresenter extends BasePresenter<AppCenterContract.IAppCenterView, AppCenterContract.IAppCenterModel>
        implements AppCenterContract.IAppCenterPresenter {

    /**
     * 各应用的未读数（应用id → 数量），合计显示在页签上
     */
    private final Map<String, Integer> mUnreadCounts = new HashMap<>();
    private Cancelable mAppsRequest;
    private boolean mHasCache;

    public AppCenterPresenter(AppCenterContract.IAppCenterView view) {
        super(view);
    }

    @Override
    protected AppCenterContract.IAppCenterModel initModel() {
        return new AppCenterModel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventManager.register(this);
    }

    @Override
    public void onH5AppClick(H5AppDisplayBean h5AppDisplayBean) {
        // 占位用的空应用不响应
        if (h5AppDisplayBean == null || h5AppDisplayBean.isEmptyApp()) return;
        handleInView(v -> {
            v.markEnterAppId(h5AppDisplayBean.getAppId());
            // 内嵌、外部或插件应用由插件打开，其余按网页应用打开
            if (!PluginUtils.openEmbedApp(v.getActivity(), h5AppDisplayBean.getExtConfig())) {
                v.goH5Apps(h5AppDisplayBean);
            }
        });
    }

    @Override
    public void requestH5AppsByCategory() {
        DepartmentBean corp = TempStatus.get().getPreferenceCorp();
        if (corp == null) {
            showError(new BizException("找不到对应的企业信息"));
        } else {
            requestH5AppsByCategory(corp.getId(), corp.getName());
        }
    }

    @Override
    @ExecuteLater(identifyCmdEventClz = LoginProcessEvent.class)
    public void requestH5AppsByCategory(String tabId, String uuid) {
        if (tabId == null) {
            showError(new BizException("企业信息为空!"));
            return;
        }
        SettingStatus.get().setListDepartment(new DepartmentBean(tabId, uuid));
        TempStatus.get().setPendingTokenId(tabId);
        if (mAppsRequest != null) {
            mAppsRequest.cancel();
        }
        mAppsRequest = getIModel().originH5AppsByCategoryWithSign(tabId, new ActionListener<List<CategoryH5AppDisplayBean>>() {
            @Override
            public void onResponse(List<CategoryH5AppDisplayBean> data) {
                mAppsRequest = null;
                handleInView(v -> {
                    v.showNetworkTips(false);
                    v.renderH5AppListByCategory(tabId, false, data);
                });
                requestUnreadCounts(data);
            }

            @Override
            public void onFailure(Throwable e) {
                mAppsRequest = null;
                showError(e);
            }
        });
        add(mAppsRequest);
    }

    @Override
    public void requestAppCenterFocusImg() {
        getIModel().requestAppCenterFocusImg().subscribe(
                focusImgs -> handleInView(v -> v.renderAppCenterFocusImg(focusImgs)),
                e -> VLogger.e(e, "request app center focus image failed"));
    }

    @Override
    public void tryToRequestH5AppsByCategory() {
        DepartmentBean corp = TempStatus.get().getPreferenceCorp();
        if (corp == null) {
            showError(new BizException("找不到对应的企业信息"));
            return;
        }
        handleInView(AppCenterContract.IAppCenterView::showLoading);
        // 先显示本地缓存，再请求远程数据
        getIModel().localH5AppsByCategory(corp.getId()).subscribe(cache -> {
            mHasCache = cache != null && !cache.isEmpty();
            if (mHasCache) {
                handleInView(v -> v.renderH5AppListByCategory(corp.getId(), true, cache));
            }
            requestH5AppsByCategory(corp.getId(), corp.getName());
        }, e -> requestH5AppsByCategory(corp.getId(), corp.getName()));
    }

    @Override
    public void requestUnreadCount(String messageId, @NonNull ActionListener<Integer> listener) {
        getIModel().listH5AppUnreadCount(messageId, listener);
    }

    @Override
    public void setAllAppMsgReadNoBiz(@NonNull String messageId) {
        getIModel().setAllAppMsgReadNoBiz(messageId, null);
    }

    @Override
    public void logout() {
        new LoginModel().logout(true, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                handleInView(v -> v.logoutResult(success != null && success));
            }

            @Override
            public void onFailure(Throwable e) {
                VLogger.e(e, "app center logout failed");
                handleInView(v -> v.logoutResult(false));
            }
        });
    }

    @Override
    public void showTabUnreadCount(int count) {
        handleInView(v -> {
            HomeTabManager.TabSpec tab = v instanceof OAMailAppCenterFragment
                    ? HomeTabManager.TabSpec.OAMailCenter : HomeTabManager.TabSpec.AppCenter;
            EventManager.postEvent(new UnreadCountEvent(count, tab, v.getClass()), false);
        });
    }

    /**
     * 记下某应用的未读数，并把合计显示到页签
     *
     * @param tag   应用id
     * @param uui   应用的未读数地址
     * @param count 未读数
     */
    @Override
    public void updateUnreadCount(String tag, String uui, int count) {
        mUnreadCounts.put(tag, Math.max(count, 0));
        int total = 0;
        for (Integer c : mUnreadCounts.values()) {
            total += c;
        }
        showTabUnreadCount(total);
    }

    /**
     * 为每个声明了未读数地址的应用请求未读数
     */
    private void requestUnreadCounts(List<CategoryH5AppDisplayBean> data) {
        if (data == null) return;
        for (CategoryH5AppDisplayBean category : data) {
            if (category.getAppList() == null) continue;
            for (H5AppDisplayBean app : category.getAppList()) {
                if (app.isEmptyApp()) continue;
                final String unreadUrl = app.getUnreadUrl();
                if (unreadUrl == null) continue;
                requestUnreadCount(unreadUrl, new ActionListener<Integer>() {
                    @Override
                    public void onResponse(Integer count) {
                        int value = count == null ? 0 : count;
                        app.setUnreadNum(value);
                        updateUnreadCount(app.getAppId(), unreadUrl, value);
                        handleInView(v -> v.refreshAppUnreadCount(app.getAppId()));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        VLogger.e(e, "request unread count of " + app.getAppId() + " failed");
                    }
                });
            }
        }
    }

    private void showError(Throwable e) {
        VLogger.e(e, "request h5 apps failed");
        String code = e instanceof JimServiceException ? ((JimServiceException) e).getCode() : null;
        String title = PrettyExceptionUtils.prettyImTips(e, "应用加载失败");
        handleInView(v -> v.showH5AppsListError(code, mHasCache, title));
    }

    /**
     * 登录过程的状态显示在标题上；登录成功后重新请求应用列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginProcessEvent(LoginProcessEvent event) {
        CodeMode.SyncState state;
        if (event.isSuccess()) {
            state = CodeMode.SyncState.COMPLETE;
        } else if (event.isNoNet()) {
            state = CodeMode.SyncState.NO_INTERNET;
        } else if (event.isMaxRetries()) {
            state = CodeMode.SyncState.UNABLE_CONN;
        } else if (event.isBegin()) {
            state = CodeMode.SyncState.CONNECTING;
        } else {
            state = CodeMode.SyncState.NONE;
        }
        handleInView(v -> v.showLoggingState(state));
    }
}
