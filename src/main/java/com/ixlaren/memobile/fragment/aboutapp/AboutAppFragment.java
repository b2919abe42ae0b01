/*
 * Builds the About App screen: a title bar, plus the app name, version and icon, with text sized
 * by the user's text-size level. Below them sits a list of clickable rows, some of which appear
 * only when configuration enables them. Each row stores an AboutAppOnClickId name as its id, and
 * onItemClick dispatches on that id to sharing, the operation manual web page, the QR code
 * fragment, or a version check. A version check shows a loading dialog and asks the presenter,
 * then waits for the presenter to call isShowVersionUpdate. That call closes the loader and shows
 * either the update dialog or an up-to-date notice.
 */
package com.ixlaren.memobile.fragment.aboutapp;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.qrcode.QRCodeFragment;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ShareSDKUtils;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.VersionUtils;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.preferences.CaUrls;

import java.util.ArrayList;

/**
 * desc   : 关于APP界面
 */

public class AboutAppFragment extends TouchNotPassFragment<AboutAppContract.IAboutAppPresenter>
        implements AboutAppContract.IAboutAppView, IItemView.onItemClick {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;//头部导航栏
    @BindView(R.id.mLayout)
    LinearLayout mLayout;//条目布局
    @BindView(R.id.mTvName)
    TextView mTvName;//应用名
    @BindView(R.id.mTvVersion)
    TextView mTvVersion;//版本号
    @BindView(R.id.mIvApp)
    ImageView mIvApp;//app logo
    /**
     * The single loading dialog, reused across checks; it is null before the first check and after
     * showLoadingDialog(..., false) dismisses it.
     */
    private CustomDialog mDialog;//对话框

    @Override
    protected AboutAppContract.IAboutAppPresenter initPresenter() {
        // The presenter registers for events in its constructor, which is how version-check
        // results reach isShowVersionUpdate.
        return new AboutAppPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_aboutapp);
    }

    @Override
    protected void initViews() {
        initTopbar();
        initItems();
        // Name and version are set only when AppInfo returns non-null; otherwise the layout's own
        // text stays.
        String appName = AppInfo.getAppName(getActivity());
        if (appName != null) {
            mTvName.setText(appName);
        }

        String appVersion = AppInfo.getAppLocalizedVerion(getActivity());
        if (appVersion != null) {
            mTvVersion.setText(appVersion);
        }

        // The stored text-size level selects a theme style, and both text sizes are read from it
        // as pixel dimensions, hence COMPLEX_UNIT_PX.
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.app_info_app_name_text_size));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.app_info_app_version_code_text_size));
        mIvApp.setImageResource(com.ixlaren.memobile.R.drawable.theme_app_icon);
    }

    /**
     * 初始化标题
     */
    public void initTopbar() {
        String title = ResourcesUtil.getResourcesString(R.string.about_app);
        // The about_app string carries a %s placeholder; String.replace substitutes the app name
        // at every occurrence.
        title = title.replace("%s", AppInfo.getAppName(getContext()));
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getContext(), R.string.back);
        // The top bar is forced to white, whatever the theme sets.
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));

    }

    /**
     * 初始化条目
     */
    private void initItems() {
        // Clearing first keeps rows from doubling if initItems runs more than once.
        mLayout.removeAllViews();
        ArrayList<AddressItemBean> beans = new ArrayList<>();
        // 15 dp converted to pixels, used as the corner radius of each row's right arrow image.
        int rigfistImageradius = DensityUtil.dip2pxInt(this.context, 15);
        //根据配置来显示条目
        Configuration.AboutPage config = ConfigurationManager.get().getAboutPageConfig();
        //操作手册页----》显示取决于配置
        if (config.isShowUserGuide()) {
            AddressItemBean GuideBean = new AddressItemBean();
            GuideBean.setTitle(getString(R.string.guide_usage));
            GuideBean.setId(AboutAppOnClickId.GUIDE.toString());
            GuideBean.setOnItemListener(this);
            GuideBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            GuideBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            beans.add(GuideBean);
        }

        // The version-check row is added unconditionally and carries no arrow image. Row order is
        // guide, check, share, then QR code.
        AddressItemBean VersionBean = new AddressItemBean();
        VersionBean.setId(AboutAppOnClickId.CHECK.toString());
        VersionBean.setOnItemListener(this);
        VersionBean.setTitle(getString(R.string.check_new_version));
        beans.add(VersionBean);

        //分享到朋友圈---》取决于配置
        if (ConfigurationManager.get().enableSocialShare()) {
            AddressItemBean ShareBean = new AddressItemBean();
            ShareBean.setTitle(getString(R.string.share_to_friend));
            ShareBean.setId(AboutAppOnClickId.SHARE.toString());
            ShareBean.setOnItemListener(this);
            ShareBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            ShareBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            beans.add(ShareBean);
        }

        //二维码--取决于配置
        if (config.isShowQRCode()) {
            AddressItemBean QRBean = new AddressItemBean();
            String qrcode = getString(R.string.app_qr_code);
            // Like the title, the QR row label takes the app name in place of %s.
            qrcode = qrcode.replace("%s", AppInfo.getAppName(this.context));
            QRBean.setTitle(qrcode);
            QRBean.setId(AboutAppOnClickId.CODE.toString());
            QRBean.setOnItemListener(this);
            QRBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            QRBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            beans.add(QRBean);

        }
        // Each bean's id decides its top margin in addViews and its action in onItemClick.
        addViews(mLayout, beans);
    }

    /**
     * 为每个条目创建视图并添加到布局中
     *
     * @param layout
     * @param beans
     */
    private void addViews(ViewGroup layout, ArrayList<AddressItemBean> beans) {
        //获取标题的TextSize
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        // A single title size, computed once from the text-size level, is applied to every row.
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
        for (AddressItemBean bean : beans) {
            //条目视图
            ContentItemView itemView = new ContentItemView(getActivity());
            //条目布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Share and QR rows get a 20 dp top gap, so they stand apart as separate groups. The
            // other rows get 2 px, keeping guide and check close together.
            if (!bean.getId().equals(AboutAppOnClickId.SHARE.toString()) && !bean.getId().equals(AboutAppOnClickId.CODE.toString())) {
                params.setMargins(0, 2, 0, 0);
            } else {
                params.setMargins(0, DensityUtil.dip2pxInt(this.context, 20), 0, 0);
            }
            itemView.setLayoutParams(params);
            // The unit is pixels because the theme dimension above is already in pixels.
            bean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setTitleSize(textSize);
            //初始化
            itemView.initData(bean);
            //添加到父view上
            layout.addView(itemView);
        }
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only LEFT_FIRST, the back arrow built in initTopbar, is handled; it pops this
                // fragment off the delegate's back stack.
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    default:
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }


    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
        // Ids are compared as strings because each bean stores the enum constant's toString name.
        if (bean.getId().equals(AboutAppOnClickId.SHARE.toString())) {
            //分享
            String content = getResources().getString(R.string.share_content);
            String title = getResources().getString(R.string.share_title);
            // Both share title and content substitute the app name for %s before sharing.
            title = title.replace("%s", AppInfo.getAppName(getContext()));
            content = content.replace("%s", AppInfo.getAppName(getContext()));
            // The share URL and logo come from the presenter, which reads them from a fresh
            // CommonModel.
            String url = this.getIPresenter().getAppShareUrl();
            ShareSDKUtils.toShare(getActivity(), title, url, content, this.getIPresenter().getAppShareLogo());
        } else if (bean.getId().equals(AboutAppOnClickId.GUIDE.toString())) {
            Bundle bundle = new Bundle();
            //web页面
            String baseUrl = CaUrls.getOperationManual();
            bundle.putString("web_load_url", baseUrl);
            //显示topbar关闭按钮
            bundle.putBoolean("web_topbar_visible", true);
            bundle.putBoolean("is_opened_intrusive", true);
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().
                    toFragment(new WebViewJSFragment()).bundle(bundle).start(getActivity());
        } else if (bean.getId().equals(AboutAppOnClickId.CODE.toString())) {
            //二维码
            FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().
                    toFragment(new QRCodeFragment()).start(getActivity());
        } else if (bean.getId().equals(AboutAppOnClickId.CHECK.toString())) {
            //版本更新检测
            showLoadingDialog(getString(R.string.is_checking_newversion), true);
            // The result arrives later through the presenter's event subscription, which then
            // calls isShowVersionUpdate.
            this.getIPresenter().checkNewVersion();
        }

    }

    /**
     * 检测中loading框
     *
     * @param tips
     * @param show
     */
    public void showLoadingDialog(String tips, boolean show) {
        // With show true and null tips, nothing happens. If a dialog already exists, its text is
        // updated and it is re-shown only when hidden, so repeated checks never stack dialogs.
        if (show) {
            if (tips != null) {
                if (mDialog == null) {
                    mDialog = DialogManager.buildLoadingDialog(getContext(), tips);
                    mDialog.show();
                } else {
                    DialogManager.setLoadingDialogTips(mDialog, tips);
                    if (!mDialog.isShowing())
                        mDialog.show();
                }
            }
        }
        else {
            // Dropping the reference after dismissing makes the next check build a fresh dialog.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    /**
     * 是否需要显示版本更新
     *
     * @param isShown
     */
    @Override
    public void isShowVersionUpdate(boolean isShown) {
        // The tips argument is irrelevant when show is false; this only closes the loader.
        showLoadingDialog("", false);
        if (isShown) {
            VersionUtils.showVersionUpdateDialog(getContext(), true);
        } else {
            // This local variable shadows the field mDialog, so showLoadingDialog neither tracks
            // nor dismisses this notice.
            CustomDialog mDialog = new CustomDialog(this.context, false, false, true);
            mDialog.setTitle(getString(R.string.check_new_version));
            mDialog.setBodyText(getString(R.string.is_new_version));
            mDialog.setOKVisible(View.VISIBLE);
            mDialog.setCancelVisible(View.GONE);
            mDialog.show();
        }
    }
}
