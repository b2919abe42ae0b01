package com.ixlaren.memobile.fragment.contactus;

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
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.PhoneNumberOperateUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

import java.util.ArrayList;

public class ContactUsFragment extends TouchNotPassFragment<ContactUsContract.IContactUsPresenter> implements ContactUsContract.IContactUsAppView, IItemView.onItemClick {
    @Override
    protected ContactUsContract.IContactUsPresenter initPresenter() {
        // Hands this fragment to the presenter as its view.
        return new ContactUsPresenter(this);
    }

    @Override
    protected View initRootView() {

        // Inflates fragment_contactus, which must contain every id bound by the @BindView fields
        // below.
        return getRootViewByID(R.layout.fragment_contactus);
    }

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;

    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    @BindView(R.id.mTvName)
    TextView mTvName;
    @BindView(R.id.mTvVersion)
    TextView mTvVersion;
    @BindView(R.id.mTvCopyRight)
    TextView mTvCopyRight;
    @BindView(R.id.mIvApp)
    ImageView mIvApp;
    /**
     * Contact-us settings read in initViews; initItems and adjustCopyRight both dereference it, so
     * it must be assigned before either runs.
     */
    private Configuration.ContactUs mContactUsConfig;


    @Override
    protected void initViews() {
        // Must come first, because initItems and adjustCopyRight below read this field.
        mContactUsConfig = ConfigurationManager.get().getContactUsConfig();
        initTopbar();
        initItems();
        String appName = AppInfo.getAppName(getActivity());
        // A null name leaves whatever text the layout already defines; the version below is
        // handled the same way.
        if (appName != null) {
            mTvName.setText(appName);
        }
        String appVersion = AppInfo.getAppLocalizedVerion(getActivity());
        if (appVersion != null) {
            mTvVersion.setText(appVersion);
        }
        // The stored level picks a theme style, and each dimension is read from that style in
        // pixels, which is why the unit passed is COMPLEX_UNIT_PX.
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.app_info_app_name_text_size));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.app_info_app_version_code_text_size));
        mTvCopyRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.app_info_app_copyright_text_size));
        mIvApp.setImageResource(R.drawable.theme_app_icon);
        adjustCopyRight();
    }


    @Override
    protected void initData() {

    }


    public void initTopbar() {
        String title = ResourcesUtil.getResourcesString(R.string.contact_us);
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getContext(), R.string.back);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));

    }

    private void initItems() {
        ArrayList<AddressItemBean> beans = new ArrayList<>();
        // Corner radius for the arrow images on the two document rows, 15dp converted to whole
        // pixels.
        int rigfistImageradius = DensityUtil.dip2pxInt(context, 15.0F);
        // Rows are added in this fixed order: phone, email, privacy, agreement; a row the
        // configuration disables is simply left out.
        Configuration.ContactUs config = ConfigurationManager.get().getContactUsConfig();
        if (config.isShowServicePhone()) {
            AddressItemBean ServiceBean = new AddressItemBean();
            ServiceBean.setTitle(getString(R.string.service_hone));
            String phone = mContactUsConfig.getPhone();
            // A missing phone number shows as an empty right-hand text instead of null.
            if (phone == null) {
                phone = "";
            }
            ServiceBean.setRightFirstText(phone);
            // The id and listener route a click on this row to the PHONE branch of onItemClick,
            // which passes the right-hand text to a phone dialog.
            ServiceBean.setId(ContactUsOnClickId.PHONE.toString());
            ServiceBean.setOnItemListener(this);
            ServiceBean.setRightFirstTvColor(R.color.person_message_link);
            ServiceBean.getAddressRightSecondImgSettings().setRightSecondImgResId(R.drawable.ic_person_phone);
            beans.add(ServiceBean);
        }
        if (config.isShowServiceEmail()) {
            // The email row sets no id and no listener, so onItemClick's id checks never see it.
            AddressItemBean MailBean = new AddressItemBean();
            MailBean.setTitle(getString(R.string.email));
            String email = mContactUsConfig.getEmail();
            if (email == null) {
                email = "";
            }
            MailBean.setRightFirstText(email);
            MailBean.getAddressRightSecondImgSettings().setRightSecondImgResId(R.drawable.ic_person_mail);
            MailBean.setRightFirstTvColor(R.color.person_message_link);
            beans.add(MailBean);
        }
        if (config.isShowPrivacyPolicy()) {
            AddressItemBean PrivacyBean = new AddressItemBean();
            PrivacyBean.setTitle(getString(R.string.privacy));
            // Like PROTOCOL below, this id makes onItemClick open a bundled HTML page.
            PrivacyBean.setId(ContactUsOnClickId.PRIVACY.toString());
            PrivacyBean.setOnItemListener(this);
            PrivacyBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            PrivacyBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            beans.add(PrivacyBean);
        }
        if (config.isShowUserAgreement()) {
            AddressItemBean ProtocolBean = new AddressItemBean();
            ProtocolBean.setTitle(getString(R.string.protocol));
            ProtocolBean.setId(ContactUsOnClickId.PROTOCOL.toString());
            ProtocolBean.setOnItemListener(this);
            ProtocolBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            ProtocolBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            beans.add(ProtocolBean);
        }
        addViews(mLayout, beans);


    }

    private void addViews(ViewGroup layout, ArrayList<AddressItemBean> beans) {
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        // One size, truncated to whole pixels by the cast, is applied to both the title and the
        // right-hand text of every row.
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
        for (AddressItemBean bean : beans) {
            ContentItemView itemView = new ContentItemView(getActivity());
            // Full width and content height, with a 2 px top gap (setMargins takes pixels) above
            // each row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 2, 0, 0);
            itemView.setLayoutParams(params);
            bean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setTitleSize(textSize);
            bean.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setRightFirstTextSize(textSize);
            itemView.initData(bean);
            layout.addView(itemView);
        }

    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    // A LEFT_FIRST click pops this fragment off the back stack; clicks at any
                    // other location are ignored.
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void lazyInitData() {

    }


    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustCopyRight();
    }

    /**
     * 根据横竖屏设版权
     */
    private void adjustCopyRight() {
        if (!mContactUsConfig.isShowCopyRight()) {
            mTvCopyRight.setVisibility(View.INVISIBLE);
            return;
        }
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            mTvCopyRight.setVisibility(View.VISIBLE);
        } else {
            mTvCopyRight.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
        Bundle bundle = new Bundle();
        // Every row in this file that sets this fragment as its listener also sets an id, which
        // these equals calls dereference.
        if (bean.getId().equals(ContactUsOnClickId.PRIVACY.toString())) {
            // The app name is appended as a title query parameter to a page under the app's
            // assets.
            bundle.putString("web_load_url", "file:///android_asset/policy.htm?title=" + AppInfo.getAppName(context));
        } else if (bean.getId().equals(ContactUsOnClickId.PROTOCOL.toString())) {
            bundle.putString("web_load_url", "file:///android_asset/service.htm?title=" + AppInfo.getAppName(context));
        } else if (bean.getId().equals(ContactUsOnClickId.PHONE.toString())) {
            // The phone row only shows a dialog for the displayed number and returns before any
            // web view is started.
            PhoneNumberOperateUtils.showSelectDialog(getActivity(), bean.getRightFirstText());
            return;
        }
        // Reached by the privacy and protocol rows: asks the web fragment to show its top bar and
        // sets the is_opened_intrusive flag.
        bundle.putBoolean("web_topbar_visible", true);
        bundle.putBoolean("is_opened_intrusive", true);
        // Opens WebViewJSFragment on the back stack with the default animation, passing the bundle
        // built above.
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(new WebViewJSFragment()).bundle(bundle).start(getActivity());
    }


    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        if (isVisible) {
            // Each time the screen becomes visible, status bar text is set to non-light, matching
            // the white top bar set in initTopbar.
            mDelegate.setStatusBarTextLight(false);
        }
    }
}
