/*
 * Hosts the corporate OA page inside a JS-enabled web view fragment. On lazy init it asks its
 * presenter to load OA for the locally preferred corporation, shows a modal loading dialog while
 * the presenter works, then loads the chosen app's URL or toasts the error. It also inserts a
 * black strip the height of the system status bar above its content, and lets callers toggle the
 * home screen's bottom tab bar together with pager swiping.
 */
package com.ixlaren.memobile.fragment.webview;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.home.HomeContract;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;

public class CorpOAWebViewFragment extends WebViewJSBaseFragment<CorpOAWebViewPresenter>
    implements WebViewContract.ICorpOAWebView<CorpOAWebViewPresenter> {
    private CustomDialog mDialog;

    /**
     * The work is posted to the UI thread so it can run when invoked from another thread. Showing
     * the tab bar turns pager scrolling off, and hiding it turns scrolling on; the HomeActivity
     * cast assumes the fragment sits in that activity.
     */
    @Override
    public void showTabBar(final boolean show) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show){
                    ((HomeActivity) getActivity()).showBottomTBarDisplay(true);
                    if (getActivity() instanceof HomeContract.IHomeView) {
                        ((HomeContract.IHomeView) getActivity()).setVPScroll(false);
                    }
                } else {
                    ((HomeActivity) getActivity()).showBottomTBarDisplay(false);
                    if (getActivity() instanceof HomeContract.IHomeView) {
                        ((HomeContract.IHomeView) getActivity()).setVPScroll(true);
                    }
                }
            }
        });
    }

    @Override
    protected CorpOAWebViewPresenter initPresenter() {
        return new CorpOAWebViewPresenter(this);
    }

    @Override
    protected void lazyInitData() {
        // Passing null for both arguments makes the presenter fall back to the locally stored
        // preferred corporation.
        getIPresenter().requestCropOA(null, null);
    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog and replaces mDialog, so only the latest dialog is tracked
        // for dismissal.
        mDialog = DialogManager.buildLoadingDialog(getContext(),
                "正在加载页面..");
        mDialog.getDialog().setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void dismissLoading() {
        // The null check covers a dismiss that comes before any showLoading.
        if (mDialog != null) mDialog.dismiss();
    }

    @Override
    public void loadingError(String desc) {
        // An empty or null description is logged as "" and produces no toast.
        VLogger.d("CropOAWebFragment loadingError %s", StringUtils.isNotEmpty(desc) ? desc : "");
        if (StringUtils.isNotEmpty(desc)) ToastUtils.showShort(desc);
    }

    @Override
    public void displayCropOA(H5AppDisplayBean h5AppDisplayBean) {
        VLogger.d("CropOAWebFragment display h5App with url:%s",
                h5AppDisplayBean.getAppRequestUrl());
        loadUrl(h5AppDisplayBean.getAppRequestUrl());
    }

    @Override
    protected View initRootView() {
        ViewGroup vg = (ViewGroup) super.initRootView();
        Resources resources = getContext().getResources();
        // Looks up the platform's own status_bar_height dimension; a missing identifier would make
        // getDimensionPixelSize throw Resources.NotFoundException.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int h = resources.getDimensionPixelSize(id);
        View view = new View(getContext());
        view.setBackgroundColor(Color.BLACK);
        // Index 0 puts the black spacer above the existing children, full width and exactly
        // status-bar height.
        vg.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return vg;
    }


}
