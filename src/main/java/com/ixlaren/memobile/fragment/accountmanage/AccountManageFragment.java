/*
 * Shows the user's bound phone number and email as two tappable rows and drives binding, unbinding
 * and rebinding through a chain of dialogs. initData asks the presenter for the bind status, and
 * returnAccountStatus stores the phone and email in fields and rebuilds the rows through initItems
 * and addViews. A tap on a row opens either the bind dialog or a choice between rebinding and
 * unbinding, depending on whether the row's text is a valid phone number or email. Each dialog
 * hands the entered values to the presenter, and its success callbacks request the status again,
 * which redraws the rows.
 */
package com.ixlaren.memobile.fragment.accountmanage;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.circle.model.H5AppBindInfo;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.fragment.accountmanage.view.BindAccountView;
import com.ixlaren.memobile.manager.LevelTextSizeManager;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.item.IItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块:  账号管理
 * 功能:  对手机、邮箱进行管理：绑定、解绑、转换绑定
 */

public class AccountManageFragment
        extends TouchNotPassFragment<AccountManageContract.IAccountManagePresenter>
        implements AccountManageContract.IAccountManageView, IItemView.onItemClick {
    /**
     * Filled in by AccountManageFragment_ViewBinding from the root layout; these fields are
     * package-visible so the binding class can assign them directly.
     */
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    @BindView(R.id.mTvTips)
    TextView mTvTips;
    /**
     * 绑定的手机号
     */
    private String mBindPhone;
    /**
     * 绑定的邮箱
     */
    private String mBindEmail;
    /**
     * 存储更换绑定前的绑定信息  1.更换手机绑定前所绑定手机号 2. 更换邮箱绑定前所绑定邮箱
     */
    String mOldInfo = "";

    /**
     * Supplies the presenter for this fragment, passing the fragment itself as the view that
     * receives the results below.
     */
    @Override
    protected AccountManageContract.IAccountManagePresenter initPresenter() {
        return new AccountManagePresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_accountmanage);
    }

    @Override
    protected void initViews() {
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), getString(R.string.account_manage));
        TopBarBuilder.buildLeftArrowText(mTopBar, getContext(), getString(R.string.back));
        // The tip text size follows the user's chosen text size level: the level picks a style,
        // and that style's account_manage_tips_text_size attribute gives a dimension applied in
        // pixels.
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ThemeUtil.getThemeDimension(getContext(), styleRes, R.attr.account_manage_tips_text_size));
    }

    /**
     * 初始化标签
     */
    private void initItems(String phone, String email) {
        // Old rows are cleared first because this runs again after every status refresh and would
        // otherwise stack duplicate rows.
        mLayout.removeAllViews();
        ArrayList<AddressItemBean> beans = new ArrayList<>();
        // The 15 dp radius for the arrow image is converted to pixels once and shared by both
        // rows.
        int rigfistImageradius = DensityUtil.dip2pxInt(context, 15);
        {
            //手机item
            AddressItemBean bean = new AddressItemBean();
            bean.setTitle(getString(R.string.mobile_n));
            bean.setId(AccountManageOnClickId.PHONE.toString());
            bean.setOnItemListener(this);
            // An empty phone shows the unbound label instead; onItemClick relies on this text,
            // since the label fails the phone number check and so leads to the bind dialog.
            if (StringUtils.isEmpty(phone)) {
                bean.setRightFirstText(getString(R.string.unbind));
            } else {
                bean.setRightFirstText(phone);
            }
            bean.setRightFirstTvColor(R.color.colorLightGray);
            bean.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            bean.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            beans.add(bean);

            //email item
            AddressItemBean bean1 = new AddressItemBean();
            bean1.setTitle(getString(R.string.ssdk_email));
            bean1.setId(AccountManageOnClickId.EMAIL.toString());
            // Same rule for the email row: its unbound label fails the email check in onItemClick.
            if (StringUtils.isEmpty(email)) {
                bean1.setRightFirstText(getString(R.string.unbind));
            } else {
                bean1.setRightFirstText(email);
            }
            bean1.setRightFirstTvColor(R.color.colorLightGray);
            bean1.setOnItemListener(this);
            bean1.getRightFistImgeSettings().setRightFirstImgRadius(rigfistImageradius);
            bean1.getRightFistImgeSettings().setRightFirstImgResId(R.drawable.ic_into);
            beans.add(bean1);
        }
        // addViews sets the text sizes and turns each bean into a row, phone first, then email.
        addViews(mLayout, beans);
    }

    /**
     * 列表点击事件
     *
     * @param typeEnum
     * @param bean     当前Item的bean
     */
    @Override
    public void onItemClick(IItemView.ClickTypeEnum typeEnum, AddressItemBean bean) {
        // The row is told apart by its id, which is the enum constant's name, and its bound state
        // by its displayed text rather than by the stored fields: text that parses as a phone
        // number means bound, so the user chooses between rebind and unbind, while the unbound
        // label fails the check and opens the bind dialog. An id matching neither constant does
        // nothing.
        if (bean.getId().equals(AccountManageOnClickId.PHONE.toString())) {
            if (StringUtils.isPhoneNumber(bean.getRightFirstText())) {
                popUnbindOrChangeBindDialog(bean);
            } else {
                String title = getString(R.string.to_bind_phone);
                showBindDialog(title, AccountManageOnClickId.PHONE);
            }
        } else if (bean.getId().equals(AccountManageOnClickId.EMAIL.toString())) {
            if (StringUtils.isEmail(bean.getRightFirstText())) {
                popUnbindOrChangeBindDialog(bean);
            } else {
                String title = getString(R.string.to_bind_mail);
                showBindDialog(title, AccountManageOnClickId.EMAIL);
            }
        }
    }

    /**
     * 弹出取消绑定和更换绑定dialog
     *
     * @param bean
     */
    private void popUnbindOrChangeBindDialog(final AddressItemBean bean) {
        // The OK button is relabelled as rebind and the cancel button as unbind, so in this dialog
        // the cancel button is the one that starts the unbind path.
        CustomDialog dialog = new CustomDialog(getActivity(), true, true, false);
        dialog.setTitle(getString(R.string.notice));
        dialog.setBodyText(getString(R.string.select_is_un_bind));
        dialog.setOKVisible(View.VISIBLE);
        dialog.setCancelVisible(View.VISIBLE);

        dialog.getOkView().setText(getString(R.string.change_bind));
        dialog.setOKListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeBindDialog(bean);
            }
        });

        dialog.getCancelView().setText(getString(R.string.to_unbind));
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popUnbind(bean);
            }
        });
        dialog.show();
    }


    /**
     * 验证更换绑定的用户密码dialog
     *
     * @param bean
     */
    private void PopDialogVerifyPwd2Changebind(final AddressItemBean bean) {
        // Builds a password prompt in code: a single-line masked field above a centred tip, both
        // padded by 10 dp, stacked vertically on a gray background.
        CustomDialog dialog = new CustomDialog(getActivity(), false, false, false);
        dialog.setTitle(getString(R.string.input_login_pwd));

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.gray_color);
        final int paddSize = DensityUtil.dip2pxInt(context, 10);

        final EditText et = new EditText(getActivity());
        et.setSingleLine();
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et.setBackgroundColor(Color.WHITE);
        et.setHint(getString(R.string.input_password));
        et.setPadding(paddSize, paddSize, paddSize, paddSize);
        // The keyboard is opened for the field as soon as the dialog is built, and each button
        // closes it again.
        KeyBoardUtils.openKeybord(getContext(), et);
        layout.addView(et);

        TextView tv = new TextView(getActivity());
        String tips = "";
        // An id matching neither constant leaves the tip empty.
        if (bean.getId().equals(AccountManageOnClickId.PHONE.toString())) {
            tips = getString(R.string.change_bind_phone_val_pwd);
        } else if (bean.getId().equals(AccountManageOnClickId.EMAIL.toString())) {
            tips = getString(R.string.change_bind_mail_val_pwd);
        }
        tv.setText(tips);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(paddSize, paddSize, paddSize, paddSize);
        layout.addView(tv);
        dialog.setBodyView(layout);
        dialog.setOKVisible(View.VISIBLE);
        dialog.setCancelVisible(View.VISIBLE);

        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(getContext(), et);
            }
        });

        dialog.setOKListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is trimmed and compared with the password stored for the current user
                // id; a mismatch only shows a toast, while a match opens the rebind form.
                String pwd = LoginRecords.get().getPassword(TempStatus.get().getUserId());
                if (!et.getText().toString().trim().equals(pwd)) {
                    ToastUtils.showShort(getString(R.string.pwd_wrong));
                } else {
                    showChangeBindDialog(bean);
                }
                KeyBoardUtils.closeKeybord(getContext(), et);
            }
        });

        dialog.show();
    }

    /**
     * 更换绑定的dialog
     *
     * @param bean
     */
    private void showChangeBindDialog(final AddressItemBean bean) {
        // Uses the same BindAccountView form as the bind dialog, but also records the currently
        // bound value in mOldInfo so the presenter is told which account is being replaced.
        CustomDialog dialog = new CustomDialog(getActivity(), false, false, false);
        final BindAccountView bindAccountView = new BindAccountView(getContext());
        String title = "";
        if (bean.getId().equals(AccountManageOnClickId.PHONE.toString())) {
            bindAccountView.setEtInfoHint(getString(R.string.please_input_mobile_num));
            bindAccountView.setTvTips(getString(R.string.you_need_val_to_bind_phone));
            title = getString(R.string.change_bind_phone);
            // mOldInfo is a shared field read only when OK is pressed, so it holds the value of
            // whichever rebind dialog was opened last; for the email row it becomes mBindEmail
            // instead.
            mOldInfo = mBindPhone;
        } else if (bean.getId().equals(AccountManageOnClickId.EMAIL.toString())) {
            bindAccountView.setEtInfoHint(getString(R.string.please_input_mail));
            bindAccountView.setTvTips(getString(R.string.you_need_val_to_bind_mail));
            title = getString(R.string.change_bind_mail);
            mOldInfo = mBindEmail;
        }
        dialog.setTitle(title);

        bindAccountView.setOnGetCodeListener(new BindAccountView.OnGetCodeListener() {
            @Override
            public void onGetCode() {
                // Requests a code for whatever the info field holds at the moment of the tap,
                // which is the new phone or email, not the old one.
                getIPresenter().getVerifyCode(bindAccountView.getEtInfoText());
            }
        });

        dialog.setBodyView(bindAccountView);
        dialog.setOKListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments go in the presenter's order: code, old value, new value.
                getIPresenter().changebindAccount(bindAccountView.getEtCodeText(), mOldInfo, bindAccountView.getEtInfoText());
            }
        });

        dialog.show();
    }

    /**
     * 验证取消绑定的用户密码dialog
     *
     * @param bean
     */
    private void PopDialogVerifyPwd2Unbind(final AddressItemBean bean) {
        // Same password prompt as the rebind check but with unbind tips; a correct password leads
        // to the unbind confirmation instead of the rebind form.
        CustomDialog dialog = new CustomDialog(getActivity(), false, false, false);
        dialog.setTitle(getString(R.string.input_login_pwd));


        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.gray_color);
        final int paddSize = DensityUtil.dip2pxInt(context, 10);

        final EditText et = new EditText(getActivity());
        et.setSingleLine();
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et.setBackgroundColor(Color.WHITE);
        et.setHint(getString(R.string.input_password));
        et.setPadding(paddSize, paddSize, paddSize, paddSize);
        KeyBoardUtils.openKeybord(getContext(), et);
        layout.addView(et);

        TextView tv = new TextView(getActivity());
        String tips = "";
        if (bean.getId().equals(AccountManageOnClickId.PHONE.toString())) {
            tips = getString(R.string.unbind_phone_val_pwd);
        } else if (bean.getId().equals(AccountManageOnClickId.EMAIL.toString())) {
            tips = getString(R.string.unbind_mail_val_pwd);
        }
        tv.setText(tips);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(paddSize, paddSize, paddSize, paddSize);
        layout.addView(tv);
        dialog.setBodyView(layout);
        dialog.setOKVisible(View.VISIBLE);
        dialog.setCancelVisible(View.VISIBLE);

        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(getContext(), et);
            }
        });

        dialog.setOKListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = LoginRecords.get().getPassword(TempStatus.get().getUserId());
                if (!et.getText().toString().trim().equals(pwd)) {
                    ToastUtils.showShort(getString(R.string.pwd_wrong));
                } else {
                    popUnbind(bean);
                }
                KeyBoardUtils.closeKeybord(getContext(), et);
            }
        });

        dialog.show();
    }

    /**
     * 解除绑定弹出框
     *
     * @param bean
     */
    private void popUnbind(final AddressItemBean bean) {
        // The buttons are reversed in meaning: OK is labelled as giving up the unbind and tinted
        // in the theme blue, while the cancel button, labelled as unbinding anyway, is the one
        // that calls the presenter.
        CustomDialog dialog = new CustomDialog(getActivity(), true, true, false);
        String title = "";
        if (bean.getId().equals(AccountManageOnClickId.PHONE.toString())) {
            title = getString(R.string.unbind_phone_num);
        } else if (bean.getId().equals(AccountManageOnClickId.EMAIL.toString())) {
            title = getString(R.string.unbind_email);
        }
        dialog.setTitle(title);
        dialog.setBodyText(getString(R.string.after_un_bind_canlogin_canyou_sure));
        dialog.setOKVisible(View.VISIBLE);
        dialog.setCancelVisible(View.VISIBLE);
        dialog.getOkView().setText(getString(R.string.giveup_unbing));
        dialog.getOkView().setTextColor(ResourcesUtil.getResourcesColor(getContext(), R.color.blue_theme));
        dialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.getCancelView().setText(getString(R.string.ruthles_unbing));
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account sent for unbinding is the row's displayed text, which onItemClick
                // has already checked to be a valid phone number or email.
                getIPresenter().unbindAccount(bean.getRightFirstText());
            }
        });
        dialog.show();
    }


    /**
     * 弹出密码验证弹出框
     *
     * @param tips
     */
    private void popVerifyPasswordDialog(String tips, final AccountManageOnClickId type) {
        // General password prompt whose tip is passed in; after a correct password it picks the
        // bind title from type and opens the bind dialog.
        CustomDialog dialog = new CustomDialog(getActivity(), false, false, false);
        dialog.setTitle(getString(R.string.input_login_pwd));


        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.gray_color);
        final int paddSize = DensityUtil.dip2pxInt(context, 10);

        final EditText et = new EditText(getActivity());
        et.setSingleLine();
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et.setBackgroundColor(Color.WHITE);
        et.setHint(getString(R.string.input_password));
        et.setPadding(paddSize, paddSize, paddSize, paddSize);
        KeyBoardUtils.openKeybord(getContext(), et);
        layout.addView(et);

        TextView tv = new TextView(getActivity());
        tv.setText(tips);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(paddSize, paddSize, paddSize, paddSize);
        layout.addView(tv);
        dialog.setBodyView(layout);
        dialog.setOKVisible(View.VISIBLE);
        dialog.setCancelVisible(View.VISIBLE);

        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeybord(getContext(), et);
            }
        });

        dialog.setOKListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = LoginRecords.get().getPassword(TempStatus.get().getUserId());
                if (!et.getText().toString().trim().equals(pwd)) {
                    ToastUtils.showShort(getString(R.string.pwd_wrong));
                } else {
                    // title stays null for a type other than PHONE or EMAIL; with the enum's two
                    // constants one branch always matches a non-null type.
                    String title = null;
                    if (type.equals(AccountManageOnClickId.PHONE)) {
                        title = getString(R.string.to_bind_phone);
                    } else if (type.equals(AccountManageOnClickId.EMAIL)) {
                        title = getString(R.string.to_bind_mail);
                    }
                    showBindDialog(title, type);
                }
            }
        });

        dialog.show();
    }

    /**
     * 点击绑定的dialog
     *
     * @param title
     * @param type
     */
    private void showBindDialog(final String title,
                                final AccountManageOnClickId type) {
        // The form collects an account and a verification code; its hint and tip depend on type,
        // while the title comes from the caller.
        CustomDialog dialog = new CustomDialog(getActivity(), false, false, false);
        dialog.setTitle(title);

        final BindAccountView bindAccountView = new BindAccountView(
                getContext());
        if (type.equals(AccountManageOnClickId.PHONE)) {
            bindAccountView.setEtInfoHint(getString(R.string.please_input_mobile_num));
            bindAccountView.setTvTips(getString(R.string.you_need_val_to_bind_phone));
        } else if (type.equals(AccountManageOnClickId.EMAIL)) {
            bindAccountView.setEtInfoHint(getString(R.string.please_input_mail));
            bindAccountView.setTvTips(getString(R.string.you_need_val_to_bind_mail));
        }

        bindAccountView.setOnGetCodeListener(new BindAccountView.OnGetCodeListener() {
            @Override
            public void onGetCode() {
                // The code request uses the info field's current text, so the user has to enter
                // the phone or email before asking for a code.
                getIPresenter().getVerifyCode(bindAccountView.getEtInfoText());
            }
        });

        dialog.setBodyView(bindAccountView);
        dialog.setOKListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code first, then the account, matching bindAccount's parameter order; the dialog
                // does not check either value itself.
                getIPresenter().bindAccount(bindAccountView.getEtCodeText(),
                        bindAccountView.getEtInfoText());
            }
        });
        dialog.show();
    }

    /**
     * 添加项目内容上去,更改项目文字大小
     *
     * @param layout
     * @param beans
     */
    private void addViews(ViewGroup layout, ArrayList<AddressItemBean> beans) {
        // Every row uses the common widget text size of the current text size level, in pixels,
        // for both its title and its right text; the cast to int drops any fraction of a pixel.
        int textSizeLevel = PermanentStatus.get().getTextSizeLevel();
        int styleRes = LevelTextSizeManager.obtainStyleByLevel(textSizeLevel);
        // 通用控件文字大小
        int textSize = (int) ThemeUtil.getThemeDimension(getContext(),
                styleRes, R.attr.common_widget_text_size);

        for (AddressItemBean bean : beans) {
            ContentItemView itemView = new ContentItemView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each row sits 2 px below the previous one whatever the
            // screen density.
            params.setMargins(0, 2, 0, 0);
            itemView.setLayoutParams(params);
            bean.setTitleSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setTitleSize(textSize);
            bean.setRightFirstTextSizeUnit(TypedValue.COMPLEX_UNIT_PX);
            bean.setRightFirstTextSize(textSize);
            // The sizes are written into the bean before initData so they are part of the data the
            // row is initialised with.
            itemView.initData(bean);
            layout.addView(itemView);
        }
    }

    @Override
    protected void initListener() {
        // Only a tap on the first left location is handled, popping this fragment through
        // mDelegate; every other location is ignored.
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView,
                                NavigationBar.Location location) {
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
        // The row layout stays empty until this request answers through returnAccountStatus.
        getIPresenter().getAccountStatus();
    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void returnAccountStatus(List<H5AppBindInfo> h5AppBindInfos) {
        // Takes the account from entries of type email or mobile, storing an empty string when the
        // account is empty, and ignores other types. A type missing from the list leaves its field
        // at its earlier value, null before the first answer, and if two entries share a type the
        // later one wins.
        for (H5AppBindInfo info : h5AppBindInfos) {
            if (info.getType().equals("email")) {
                if (!StringUtils.isEmpty(info.getAccount())) {
                    mBindEmail = info.getAccount();
                } else {
                    mBindEmail = "";
                }
            } else if (info.getType().equals("mobile")) {
                if (!StringUtils.isEmpty(info.getAccount())) {
                    mBindPhone = info.getAccount();
                } else {
                    mBindPhone = "";
                }
            }
        }
        // Rows are rebuilt from the stored fields, which showChangeBindDialog also reads for the
        // old value.
        initItems(mBindPhone, mBindEmail);
    }

    @Override
    public void showGetCodeSuccess(boolean isSucceed) {
        // A failed code request shows nothing here; only success gets a toast.
        if (isSucceed) {
            ToastUtils.showShort(getResources().getString(R.string.has_send_validatecode));
        }
    }

    @Override
    public void isBindSuccess(boolean isSucceed) {
        // On success the status is requested again so the row shows the new account, then a toast
        // confirms the bind.
        if (isSucceed) {
            refreshStatus();
            ToastUtils.showShort(getString(R.string.bind_success));
        } else {
            ToastUtils.showShort(getString(R.string.bind_fail));
        }
    }

    @Override
    public void bindError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void isUnbindSuccess(boolean isSucceed) {
        // Only success is handled: the rows are refreshed and a toast is shown.
        if (isSucceed) {
            refreshStatus();
            ToastUtils.showShort(getString(R.string.unbind_sucess));
        }
    }

    @Override
    public void unbindError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void isChangeBindSuccess(boolean isSucceed) {
        // A successful rebind refreshes the rows and reuses the bind success message.
        if (isSucceed) {
            refreshStatus();
            ToastUtils.showShort(getString(R.string.bind_success));
        }
    }

    @Override
    public void ChangeBindError(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 刷新状态
     */
    private void refreshStatus() {
        // Waits 500 ms on the calling thread, then asks for the status again; the answer comes
        // back through returnAccountStatus, which redraws the rows.
        SystemClock.sleep(500);
        getIPresenter().getAccountStatus();
    }

}
