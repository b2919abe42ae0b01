/*
 * Chooses which H5 app to show as the corporate OA page and drives the view's loading states.
 * requestCropOA shows loading, then uses the given corporation or falls back to the preferred one
 * in TempStatus. requestH5AppsByCategory records the department in SettingStatus and the pending
 * token id in TempStatus, then asks AppCenterModel for signed, categorized apps and picks the
 * first app of the first category. Each outcome reaches either showLoadingSuccess or
 * showLoadingCropOaError, and both dismiss the loading view before reporting. The two private
 * loaders are deferred through ExecuteLater keyed on LoginProcessEvent.
 */
package com.ixlaren.memobile.fragment.webview;

import com.ixlaren.api.ActionListener;
import com.ixlaren.annotations.aspect.ExecuteLater;
import com.ixlaren.memobile.event.LoginProcessEvent;
import com.ixlaren.memobile.fragment.appcenter.AppCenterContract;
import com.ixlaren.memobile.fragment.appcenter.AppCenterModel;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;
import com.ixlaren.memobile.utils.PrettyExceptionUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.bean.DepartmentBean;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.List;

public class CorpOAWebViewPresenter extends WebViewPresenter implements
    WebViewContract.ICorpOAWebViewPresenter {
    private AppCenterContract.IAppCenterModel appCenterModel;

    /**
     * 构造方法，关联View
     */
    public CorpOAWebViewPresenter(WebViewContract.IWebViewView iView) {
        super(iView);
        appCenterModel = new AppCenterModel();
    }

    @Override
    public void requestCropOA(String corpRootDefId, String corpRootName) {
        showLoadingWebView();
        // Both id and name are required to use the caller's corporation; if either is null, the
        // local preference is used instead.
        if (corpRootDefId == null || corpRootName == null) {
            loadWithLocalCorp();
        } else {
            requestH5AppsByCategory(corpRootDefId, corpRootName);
        }
    }

    @ExecuteLater(identifyCmdEventClz = LoginProcessEvent.class)
    private void loadWithLocalCorp() {
        // No stored preferred corporation ends the flow with an error, which also dismisses the
        // loading dialog.
        DepartmentBean departmentBean = TempStatus.get().getPreferenceCorp();
        if (departmentBean == null) {
            showLoadingCropOaError(new BizException("找不到对应的企业信息"));
        } else {
            requestH5AppsByCategory(departmentBean.getId(), departmentBean.getName());
        }
    }

    @ExecuteLater(identifyCmdEventClz = LoginProcessEvent.class)
    private void requestH5AppsByCategory(String refDeptId, String refDeptName) {
        // Checked again because the stored DepartmentBean may carry a null id or name.
        if (refDeptId == null || refDeptName == null) {
            showLoadingCropOaError(new BizException("企业信息为空!"));
            return;
        }
        // Both status writes happen before the request is sent, whatever its outcome.
        SettingStatus.get().setListDepartment(new DepartmentBean(refDeptId, refDeptName));
        TempStatus.get().setPendingTokenId(refDeptId);
        appCenterModel.originH5AppsByCategoryWithSign(refDeptId,
                new ActionListener<List<CategoryH5AppDisplayBean>>() {
            @Override
            public void onResponse(List<CategoryH5AppDisplayBean> data) {
                // Only the first category's first app is used: [A{oa, x}, B{y}] shows oa, while
                // [A{}, B{y}] is an error even though B has apps.
                if (data == null || data.isEmpty()) {
                    showLoadingCropOaError(new BizException("无应用数据返回！"));
                }else {
                    CategoryH5AppDisplayBean firstApp = data.get(0);
                    if (firstApp == null) {
                        showLoadingCropOaError(new BizException("无应用数据返回！"));
                        return;
                    }
                    List<H5AppDisplayBean> h5AppDisplayBeans = firstApp.getAppList();
                    if (h5AppDisplayBeans == null || h5AppDisplayBeans.isEmpty()) {
                        showLoadingCropOaError(new BizException("无应用数据返回！"));
                    } else {
                        H5AppDisplayBean oaDisplayApp = h5AppDisplayBeans.get(0);
                        showLoadingSuccess(oaDisplayApp);
                    }
                }
            }

            @Override
            public void onFailure(final Throwable e) {
                showLoadingCropOaError(e);
            }
        });
    }

    private void showLoadingWebView() {
        // The attached view must implement ICorpOAWebView, or this cast throws ClassCastException;
        // a null view just skips the loading display.
        WebViewContract.ICorpOAWebView iView = (WebViewContract.ICorpOAWebView) getIView();
        if (iView != null) {
            iView.showLoading();
        }
    }

    /**
     * The error is always logged, even with no view; the message shown is prettyImTips's
     * rendering, with "" as the fallback.
     */
    final void showLoadingCropOaError(Throwable throwable) {
        VLogger.e(throwable, "loading crop oa error");
        WebViewContract.ICorpOAWebView iView = (WebViewContract.ICorpOAWebView) getIView();
        if (iView != null) {
            iView.dismissLoading();
            iView.loadingError(PrettyExceptionUtils.prettyImTips(throwable, ""));
        }
    }

    final void showLoadingSuccess(H5AppDisplayBean h5AppDisplayBean) {
        WebViewContract.ICorpOAWebView iView = (WebViewContract.ICorpOAWebView) getIView();
        if (iView != null) {
            // The dialog is dismissed before the URL is handed over, so loading does not stay
            // visible during page load.
            iView.dismissLoading();
            iView.displayCropOA(h5AppDisplayBean);
        }
    }
}
