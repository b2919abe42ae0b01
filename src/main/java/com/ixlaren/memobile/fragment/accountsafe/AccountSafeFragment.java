/*
 * Account-and-safety settings screen, built as a vertical list of rows from AddressItemBean items.
 * initItems picks the rows from the account-security configuration, the stored gesture and
 * fingerprint settings, and device fingerprint support. addViews turns each bean into a
 * ContentItemView sized for the user's text-size level. Row clicks come back through onItemClick
 * and are dispatched by bean id to the presenter, a settings activity or a new fragment. initItems
 * runs again in onResume, so status labels are rebuilt whenever the screen returns.
 */
package com.ixlaren.memobile.fragment.accountsafe;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixlaren.memobile.activity.gesturesetting.GestureSettingActivity;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fingerprint.FingerpirntSettingActivity;
import com.ixlaren.memobile.fragment.accountmanage.AccountManageFragment;
import com.ixlaren.memobile.fragment.changepassword.ChangePasswordFragment;
import com.ixlaren.memobile.fragment.newmessagenotice.NewMessageNoticeOnClickId;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.manager.FingerprintManager;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.bean.Configuration;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;

import java.util.ArrayList;

/**
 * Also serves as the click listener for every link row it builds, through IItemView.onItemClick.
 */
public class AccountSafeFragment extends TouchNotPassFragment<AccountSafeContract.IAccountSafePresenter>
        implements AccountSafeContract.IAccountSafeView, IItemView.onItemClick {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mLayoutContent)
    LinearLayout mLayoutContent;
    /**
     * Rebuilt from scratch on every initItems call; holds the rows in display order.
     */
    ArrayList<AddressItemBean> mBeans;

    /**
     * Assigned only when the device reports fingerprint support, since initItems creates this row
     * only in that case.
     */
    private AddressItemBean mFingerprintBean;
    private AddressItemBean mGesturePwdBean;

    @Override
    protected AccountSafeContract.IAccountSafePresenter initPresenter() {
        return new AccountSafePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_accountsafe);
    }

    @Override
    protected void initViews() {
        // The top bar gets a centred title and a back arrow; initListener handles the arrow's
        // click.
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.account_and_safe));
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        initItems();
    }

    private void initItems(){
        mBeans = new ArrayList<>();
        // A 15 dp corner radius converted to pixels and shared by every row's arrow image.
        int rigfistImageradius = DensityUtil.dip2pxInt(context, 15);
        Configuration.AccountSecurity security = ConfigurationManager.get().getAccountSecurity();
        // The account-management and change-password rows appear only when the security
        // configuration enables them. The gesture row below is always added.
        if (security.isShowAccountBindInfo()) {
            AddressItemBean ManageBean = new AddressItemBean();
            ManageBean.setTitle(getString(R.string.account_manage));
            ManageBean.setId(AccountSafeOnClickId.ACCount_MANAGE.toString());
            ManageBean.setOnItemListener(this);
            ManageBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            ManageBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            mBeans.add(ManageBean);
        }
        if (security.isEnablePasswordEdit()) {
            AddressItemBean AlterPwdBean = new AddressItemBean();
            AlterPwdBean.setTitle(getString(R.string.alter_password));
            AlterPwdBean.setId(AccountSafeOnClickId.ALETER_PASSWORD.toString());
            AlterPwdBean.setOnItemListener(this);
            AlterPwdBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            AlterPwdBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            mBeans.add(AlterPwdBean);
        }

        GestureBean getstureBean = SettingStatus.get().getGesture();
        mGesturePwdBean = new AddressItemBean();
        mGesturePwdBean.setTitle(getString(R.string.gesture_password));
        mGesturePwdBean.setId(AccountSafeOnClickId.GESTURE_PASSWORD.toString());
        mGesturePwdBean.setOnItemListener(this);
        // Null gesture settings mean no gesture was ever set, so the row shows unset. Otherwise
        // the label follows isOpenLock.
        if (getstureBean == null) {  //没设置
            mGesturePwdBean.setRightFirstText(getString(R.string.unset));
        } else {  //设置过
            boolean opened = getstureBean.isOpenLock();
            if (opened) { //开启
                mGesturePwdBean.setRightFirstText(getString(R.string.opened));
            } else { //未开启
                mGesturePwdBean.setRightFirstText(getString(R.string.unopened));
            }
        }
        mGesturePwdBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
        mGesturePwdBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
        mBeans.add(mGesturePwdBean);

        if (FingerprintManager.get().isFingerprintSupport()) {
            mFingerprintBean = new AddressItemBean();
            mFingerprintBean.setTitle(getString(R.string.finger_print));
            mFingerprintBean.setId(AccountSafeOnClickId.FINGER_PRINT.toString());
            boolean isOpened = SettingStatus.get().isOpenedFingerPrint();
            // With no fingerprint enrolled, the stored opened flag is overridden and saved as
            // false, so the row never shows opened without an enrolled fingerprint.
            if (!FingerprintManager.get().hasEnrolledFingerprints()){
                isOpened = false;
                SettingStatus.get().setOpenedFingerPrint(false);
            }
            if (isOpened) {
                mFingerprintBean.setRightFirstText(getString(R.string.opened));
            } else {
                mFingerprintBean.setRightFirstText(getString(R.string.unopened));
            }
            mFingerprintBean.setOnItemListener(this);
            mFingerprintBean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            mFingerprintBean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            mBeans.add(mFingerprintBean);
        }

        // This row is a switch rather than a link: it has no item listener, and toggling it writes
        // the flag straight to SettingStatus. Its initial state is read back from the same flag.
        if(ConfigurationManager.get().isEnableOAAccountProcedureAuth()){
            AddressItemBean verifyBean = new AddressItemBean();
            verifyBean.setTitle(getString(R.string.launch_oa_verify));
            verifyBean.setId(NewMessageNoticeOnClickId.VERIFY.toString());
            verifyBean.setShowRightCheckbox(true);
            verifyBean.setOnRightCheckBoxListener(new IOSSwitchButton.OnStateChangeListener() {
                @Override
                public void onStateChanged(boolean isOn) {
                    // The flag is saved on both branches. Turning it on also shows a reminder that
                    // a gesture password or fingerprint unlock is needed.
                    if (isOn) {
                        SettingStatus.get().setOAAccountProcedureVerifyEnable(true);
                        ToastUtils.showShort("审批验证需要设置“手势密码”或“指纹解锁”，请确认已开启！");
                    }else {
                        SettingStatus.get().setOAAccountProcedureVerifyEnable(false);

                    }
                }
            });
            verifyBean.setRightCheckBoxSelect(SettingStatus.get().isOAAccountProcedureVerifyEnable());
            mBeans.add(verifyBean);
        }

        addViews(mLayoutContent, mBeans);
    }

    private void addViews(ViewGroup layout, ArrayList<AddressItemBean> beans) {
        // Clearing the layout first stops repeated calls from initViews and onResume from stacking
        // duplicate rows.
        layout.removeAllViews();
        // The user's text-size level selects a style. That style's common_widget_text_size
        // dimension, in pixels, becomes the size of each title and each right-hand text.
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.common_widget_text_size);
        for (AddressItemBean bean : beans) {
            ContentItemView itemView = new ContentItemView(getContext());
            //设置宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Each row is full width with 20 dp of top margin.
            params.setMargins(0, DensityUtil.dip2pxInt(context, 20), 0, 0);

            itemView.setLayoutParams(params);
            // The unit is set to pixels because textSize was read as a pixel dimension; a scaled
            // unit would enlarge it again.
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
                // Only the left arrow is handled, and it pops this fragment off the back stack.
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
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
        // Rows are matched by comparing the bean id with the enum name given in initItems. An id
        // that matches none of them, such as the verification switch's, does nothing.
        if (bean.getId().equals(AccountSafeOnClickId.ALETER_PASSWORD.toString())) {
            getIPresenter().onEditPasswordClicked();
        }
        else if (bean.getId().equals(AccountSafeOnClickId.GESTURE_PASSWORD.toString())){
            startActivity(new Intent(getActivity(), GestureSettingActivity.class));
        }
        else if (bean.getId().equals(AccountSafeOnClickId.ACCount_MANAGE.toString())){
            // Account management opens as a fragment on the back stack, while gesture and
            // fingerprint settings open as activities.
            FragmentAssistant.get().builder()
                    .addBackStack(true)
                    .defaultAnimation()
                    .toFragment(new AccountManageFragment())
                    .start(getActivity());
        }
        else if (bean.getId().equals(AccountSafeOnClickId.FINGER_PRINT.toString())){
            Intent intent = new Intent(getActivity(), FingerpirntSettingActivity.class);
            // Request code 3 tags the fingerprint settings result. The row label is refreshed by
            // onResume when this screen comes back.
            startActivityForResult(intent,3);
        }
    }

    /**
     * Builds a dialog with a masked text field and compares its trimmed text with correctPwd. A
     * match opens ChangePasswordFragment; any other input shows a wrong-password toast.
     */
    private void verifyPwd(final String correctPwd){
        CustomDialog dialog = new CustomDialog(getActivity(), false, false, false);
        dialog.setTitle(getString(R.string.verify_original_pwd));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(getActivity());
        tv.setText(getString(R.string.verify_pwd_tips));
        layout.addView(tv);
        final EditText et = new EditText(getActivity());
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        layout.addView(et);
        dialog.setBodyView(layout);
        dialog.setOKVisible(View.VISIBLE);
        dialog.setCancelVisible(View.VISIBLE);
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et.getText().toString().trim().equals(correctPwd)){
                    ToastUtils.showShort(getString(R.string.pwd_wrong));
                }else {
                    ToastUtils.showShort("验证成功");
                    FragmentAssistant.get().builder()
                            .addBackStack(true)
                            .defaultAnimation()
                            .toFragment(new ChangePasswordFragment())
                            .start(getActivity());
                }
            }
        });

        dialog.show();
    }


    @Override
    public void showVerifyPassword(String correctPwd) {
        // Opens ChangePasswordFragment on the back stack without showing a password dialog.
        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(new ChangePasswordFragment())
                .start(getActivity());

    }

    @Override
    public void showEditPasswordByUrl(String url, String correctPwd) {
        // The keys web_load_url and web_topbar_visible pass the URL and a visible top bar to
        // WebViewJSFragment.
        Bundle bundle = new Bundle();
        bundle.putString("web_load_url", url);
        bundle.putBoolean("web_topbar_visible", true);

        FragmentAssistant.get().builder()
                .addBackStack(true)
                .defaultAnimation()
                .toFragment(new WebViewJSFragment())
                .bundle(bundle)
                .start(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here refreshes the gesture and fingerprint labels after their settings
        // activities return, and re-checks fingerprint enrolment.
        initItems();
    }
}
