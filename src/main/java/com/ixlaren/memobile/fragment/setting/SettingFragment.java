/*
 * Builds the settings screen: a top bar with a back button, a column of rows described by
 * AddressItemBean and shown through ContentItemView, and a logout text. ConfigurationManager flags
 * decide which rows appear, and every text size comes from the theme style picked by the user's
 * stored text size level. A row tap is routed by the row's id string either to a fragment started
 * through FragmentAssistant or to an activity started with a slide animation. Logout goes through
 * the presenter, which must call showIsLogOutting before LogoutSucceed because LogoutSucceed
 * dismisses the dialog that showIsLogOutting creates.
 */
package com.ixlaren.memobile.fragment.setting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.log_produce.LogProduceActivity;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.Go2LoginViewEvent;
import com.ixlaren.memobile.fragment.aboutapp.AboutAppFragment;
import com.ixlaren.memobile.fragment.accountsafe.AccountSafeFragment;
import com.ixlaren.memobile.fragment.changeAccount.ChangeAccountFragment;
import com.ixlaren.memobile.fragment.changepassword.ChangePasswordFragment;
import com.ixlaren.memobile.fragment.chat.ChatFragment;
import com.ixlaren.memobile.fragment.common.CommonFragment;
import com.ixlaren.memobile.fragment.newmessagenotice.NewMessageNoticeFragment;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.oa_mail.ui.activity.cacheClean.CacheCleanActivity;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarLayoutBean;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;

/**
 * 安全设置
 */

public class SettingFragment extends TouchNotPassFragment<SettingContract.ISafeSettingPresenter>
        implements SettingContract.ISafeSettingView, IItemView.onItemClick {
    /**
     * Container to which initItems appends one ContentItemView per row.
     */
    @BindView(R.id.mLayoutContent)
    LinearLayout mLayoutContent;
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mTvLogout)
    TextView mTvLogout;
    /**
     * Loading dialog created in showIsLogOutting and dismissed in LogoutSucceed; it is null until
     * showIsLogOutting is first called.
     */
    private CustomDialog mDialog;

    @Override
    protected SettingContract.ISafeSettingPresenter initPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_safesetting);
    }

    /**
     * Top bar and rows are built first, and then the logout text takes the same theme size as the
     * rows, in pixels.
     */
    @Override
    protected void initViews() {
        initTopBar();
        initItems();
        // The stored level picks a style resource, and common_widget_text_size is read from that
        // style, so a different level gives different sizes when this screen is next built.
        int levelTextSize = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(levelTextSize);
        mTvLogout.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size));
    }

    private void initItems() {
        ArrayList<AddressItemBean> items = new ArrayList<>();
        // Corner radius for each row's right arrow image: 15 dp converted to pixels.
        int radium = DensityUtil.dip2pxInt(context, 15);
        // The account-and-safety, new-message, cache-clean and general rows each appear only when
        // their configuration flag is on; the about row and the log row below are always added.
        if (ConfigurationManager.get().showAccountSecuritySetting()) {
            // 账号和安全
            AddressItemBean itemBean0 = new AddressItemBean();
            itemBean0.setTitle(getString(R.string.account_and_safe));
            itemBean0.setId(SettingOnclickId.ACCOUNT_SAFE.toString());
            itemBean0.setOnItemListener(this);
            itemBean0.getRightFistImgeSettings().setRightFirstImgRadius(radium);
            itemBean0.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            items.add(itemBean0);
        }
        if (ConfigurationManager.get().showNewMsgNotificationSetting()) {
            // 新消息通知
            AddressItemBean itemBean1 = new AddressItemBean();
            itemBean1.setTitle(getString(R.string.new_message_notify));
            itemBean1.setId(SettingOnclickId.NEW_MESSAGE_NOTIFY.toString());
            itemBean1.setOnItemListener(this);
            itemBean1.getRightFistImgeSettings().setRightFirstImgRadius(radium);
            itemBean1.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            items.add(itemBean1);

        }
        if (ConfigurationManager.get().showOAMailCacheClean()) {
            // 邮箱清除缓存
            AddressItemBean itemBean2 = new AddressItemBean();
            itemBean2.setTitle(getString(R.string.cache_clean));
            itemBean2.setId(SettingOnclickId.CACHE_CLEAN.toString());
            itemBean2.setOnItemListener(this);
            itemBean2.getRightFistImgeSettings().setRightFirstImgRadius(radium);
            itemBean2.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            items.add(itemBean2);
        }
        if (ConfigurationManager.get().showGeneralSetting()) {
            // 通用
            AddressItemBean itemBean3 = new AddressItemBean();
            itemBean3.setTitle(getString(R.string.common));
            itemBean3.setId(SettingOnclickId.COMMON.toString());
            itemBean3.setOnItemListener(this);
            itemBean3.getRightFistImgeSettings().setRightFirstImgRadius(radium);
            itemBean3.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            items.add(itemBean3);
        }
        // 关于应用名称
        {
            AddressItemBean itemBean6 = new AddressItemBean();
            // Title is the about string followed by the app name.
            itemBean6.setTitle(getString(R.string.about) + AppInfo.getAppName(getContext()));
            itemBean6.setId(SettingOnclickId.ABOUT.toString());
            itemBean6.setOnItemListener(this);
            itemBean6.getRightFistImgeSettings().setRightFirstImgRadius(radium);
            itemBean6.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            items.add(itemBean6);
        }

        {
            AddressItemBean itemBean6 = new AddressItemBean();
            itemBean6.setTitle(getString(R.string.produce_log));
            itemBean6.setId(SettingOnclickId.PRODUCE_LOG.toString());
            itemBean6.setOnItemListener(this);
            itemBean6.getRightFistImgeSettings().setRightFirstImgRadius(radium);
            itemBean6.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            items.add(itemBean6);
        }

        int levelTextSize = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(levelTextSize);
        int size = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
        // Rows are added in the order built above, so this list order is the on-screen order.
        for (AddressItemBean item : items) {
            ContentItemView itemView = new ContentItemView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // New-message and about rows get a 20 dp top gap that sets them apart from the row
            // above; every other row gets a gap of 2 raw pixels.
            if (item.getId().equals(SettingOnclickId.NEW_MESSAGE_NOTIFY.toString()) || item.getId().equals(SettingOnclickId.ABOUT.toString())) {
                params.setMargins(0, DensityUtil.dip2pxInt(context, 20), 0, 0);
            } else {
                params.setMargins(0, 2, 0, 0);
            }
            itemView.setLayoutParams(params);
            // Unit 0 equals TypedValue.COMPLEX_UNIT_PX, the same pixel unit that initViews uses
            // for mTvLogout with this theme dimension.
            item.setTitleSizeUnit(0);
            item.setTitleSize(size);
            item.setRightFirstTextSizeUnit(0);
            item.setRightFirstTextSize(size);
            itemView.initData(item);
            mLayoutContent.addView(itemView);
        }
    }


    /**
     * Title size, button size and icon padding are read from string resources as floats. The title
     * goes in the centre as plain text, and the back label goes on LEFT_FIRST with an arrow, which
     * initListener turns into popping the back stack.
     */
    private void initTopBar() {
        // 初始化中间
        String centerText = ResourcesUtil.getResourcesString(R.string.setting);
        float textSize = ResourcesUtil.getResourcesFloat(R.string.navigationbarbean_titletext_textsize);
        float textButtonSize = ResourcesUtil.getResourcesFloat(R.string.navigationbarbean_buttontext_textsize);
        float padding = ResourcesUtil.getResourcesFloat(context, R.string.navigationbarbean_onlyimage_padding);

        NavigationBarBean titlebean = new NavigationBarBean(centerText, textSize, null, 0, 0.f, 0f, null, null);
        NavigationBarLayoutBean titleLayoutBean = new NavigationBarLayoutBean(titlebean, null, NavigationBar.Style.STYLE_ONLYTEXT, true);
        mTopBar.addCenterContent(titleLayoutBean.getStyle(), titleLayoutBean.getBean());

        // 初始左边
        NavigationBarBean leftbean1 = new NavigationBarBean(getString(R.string.back), textButtonSize, null, 0, 0, padding, NavigationBarBean.Direction.LEFT, null);
        mTopBar.setContent(NavigationBar.Location.LEFT_FIRST, NavigationBar.Style.STYLE_ARROWTEXT, leftbean1);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                }
            }
        });

        // A logout tap only calls the presenter; the progress dialog and the outcome come back
        // through showIsLogOutting and LogoutSucceed.
        mTvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIPresenter().Logout();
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
        // Each branch compares the row id with a SettingOnclickId name, so at most one of fragment
        // and intent is set; an id that matches no branch leaves both null and the tap does
        // nothing.
        Fragment fragment = null;
        Intent intent = null;
        if (bean.getId().equals(SettingOnclickId.NEW_MESSAGE_NOTIFY.toString())) {
            fragment = new NewMessageNoticeFragment();
        } else if (bean.getId().equals(SettingOnclickId.ACCOUNT_SAFE.toString())) {
            // When OA account exchange is enabled, the account row opens ChangeAccountFragment;
            // otherwise it opens AccountSafeFragment.
            Configuration.AccountSecurity s = ConfigurationManager.get().getAccountSecurity();
            if (s.isEnableOAAccountExchange()) {
                fragment = new ChangeAccountFragment();
            } else {
                fragment = new AccountSafeFragment();
            }
        } else if (bean.getId().equals(SettingOnclickId.CHAT.toString())) {
            fragment = new ChatFragment();
        } else if (bean.getId().equals(SettingOnclickId.COMMON.toString())) {
            fragment = new CommonFragment();
        } else if (bean.getId().equals(SettingOnclickId.ABOUT.toString())) {
            fragment = new AboutAppFragment();
        } else if (bean.getId().equals(SettingOnclickId.CACHE_CLEAN.toString())) {
            intent = new Intent(getContext(), CacheCleanActivity.class);
        } else if(bean.getId().equals(SettingOnclickId.PRODUCE_LOG.toString())) {
            intent = new Intent(getContext(), LogProduceActivity.class);
        }
        // Fragments go through FragmentAssistant with addBackStack(true) and the default
        // animation; activities start with the right-in and left-out slide animations.
        if (fragment != null) {
            FragmentAssistant.get().builder()
                    .addBackStack(true)
                    .defaultAnimation()
                    .toFragment(fragment)
                    .start(getActivity());
        }
        if (intent != null) {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_slide_right_in,
                    R.anim.anim_slide_left_out);
        }

    }

    /**
     * Shows a dialog with a masked password field; OK compares the trimmed entry with the password
     * LoginRecords holds for the current user id, shows a toast on mismatch, and on a match shows
     * a toast and opens ChangePasswordFragment.
     */
    private void verifyPwd() {
        // 验证密码
        CustomDialog customDialog = new CustomDialog(getActivity(), false, false, false);
        customDialog.setTitle(getString(R.string.verify_original_pwd));
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(getActivity());
        tv.setText(getString(R.string.verify_pwd_tips));
        linearLayout.addView(tv);
        final EditText et = new EditText(getActivity());
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        linearLayout.addView(et);
        customDialog.setBodyView(linearLayout);
        customDialog.setOKVisible(View.VISIBLE);
        customDialog.setCancelVisible(View.VISIBLE);
        customDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored password is read again on each OK tap, so every tap compares against
                // the current record.
                String pwd = LoginRecords.get().getPassword(TempStatus.get().getUserId());
                if (!et.getText().toString().trim().equals(pwd)) {
                    ToastUtils.showShort(getString(R.string.pwd_wrong));
                } else {
                    ToastUtils.showShort("验证成功");
                    FragmentAssistant.get().builder()
                            .addBackStack(true)
                            .defaultAnimation()
                            .toFragment(new ChangePasswordFragment())
                            .start(getActivity());
                }
            }
        });
        customDialog.show();
    }

    @Override
    public void LogoutSucceed(boolean isLogoutSucceed) {
        mDialog.dismiss();
        if (isLogoutSucceed) {
            ToastUtils.showShort(getString(R.string.logout_success));
            EventManager.postEvent(new Go2LoginViewEvent(true), false);
        } else {
            ToastUtils.showShort(getString(R.string.logout_fail));
        }
    }

    /**
     * 正在注销中
     */
    @Override
    public void showIsLogOutting() {
        // Each call replaces mDialog with a new loading dialog, so LogoutSucceed dismisses only
        // the latest one.
        mDialog = DialogManager.buildLoadingDialog(getContext(), getString(R.string.is_logoutting));
        mDialog.show();
    }
}
