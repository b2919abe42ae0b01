/*
 * Builds the change-password screen. It has a top bar with back and complete actions, two password
 * rows for the new password and its confirmation, and a switch that shows or hides the typed text.
 * Pressing complete checks the entries and then hands the new password and the user's stored old
 * password to the presenter. The presenter answers through changeSucceed or changeError, and a
 * success closes the screen. The two row beans are the shared state: the rows are rebuilt from
 * them, and the typed text is read back from them.
 */
package com.ixlaren.memobile.fragment.changepassword;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.TouchNotPassFragment;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.PasswordUtils;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.ContentItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;

/**
 * 更换密码 UI
 */
public class ChangePasswordFragment extends TouchNotPassFragment<ChangePasswordContract.IChangePasswordPresenter>
        implements ChangePasswordContract.IChangePasswordView {

    /**
     * Filled in by ChangePasswordFragment_ViewBinding from the fragment_changepassword layout.
     */
    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mLayout)
    LinearLayout mLayout;
    @BindView(R.id.mBtnEnablePwdShown)
    IOSSwitchButton mBtnEnablePwdShown;

    /**
     * These beans outlive the row views, which addViews discards and recreates, so the input
     * settings and text are read from them.
     */
    private AddressItemBean mPwdBean;
    private AddressItemBean mPwdconfirmBean;

    @Override
    protected ChangePasswordContract.IChangePasswordPresenter initPresenter() {
        return new ChangePasswordPresenter(this);
    }


    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_changepassword);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyInitData() {

    }

    @Override
    protected void initViews() {
        initTopBar();
        initItems();
    }

    private void initTopBar() {
        String title = ResourcesUtil.getResourcesString(R.string.alter_password);
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getContext(), R.string.back);
        TopBarBuilder.buildOnlyTextById(mTopBar, getContext(), NavigationBar.Location.RIGHT_FIRST,
                R.string.complete);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initItems() {
        ArrayList<AddressItemBean> beans = new ArrayList<>();

        mPwdBean = new AddressItemBean();
        mPwdBean.setTitle(getString(R.string.new_password));
        // A plain text class with the password variation, so the characters are masked.
        mPwdBean.getEidtSettings().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwdBean.setHint(getString(R.string.new_password_tips));
        mPwdBean.getEidtSettings().setShowEdittext(true);
        // Only the first row asks for the keyboard to open.
        mPwdBean.getEidtSettings().setOpenKeybord(true);
        beans.add(mPwdBean);

        mPwdconfirmBean = new AddressItemBean();
        mPwdconfirmBean.setTitle(getString(R.string.confirm_password));
        mPwdconfirmBean.getEidtSettings().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwdconfirmBean.setHint(getString(R.string.input_password_again));
        mPwdconfirmBean.getEidtSettings().setShowEdittext(true);
        beans.add(mPwdconfirmBean);

        addViews(mLayout, beans);
    }


    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // LEFT_FIRST is the back arrow and RIGHT_FIRST is the complete text, both placed
                // by initTopBar.
                switch (location) {
                    case LEFT_FIRST:
                        mDelegate.popBackStack();
                        break;
                    case RIGHT_FIRST:
                        changePwd();
                        break;
                    default:
                        break;
                }
            }
        });
        mBtnEnablePwdShown.setOnStateChangeListener(new IOSSwitchButton.OnStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOn) {
                // Changing a bean does not update views that already exist, so both rows are
                // rebuilt from the beans with the new input type.
                ArrayList<AddressItemBean> beans = new ArrayList<>();
                if (isOn) {
                    mPwdBean.getEidtSettings().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mPwdconfirmBean.getEidtSettings().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPwdBean.getEidtSettings().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mPwdconfirmBean.getEidtSettings().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                beans.add(mPwdBean);
                beans.add(mPwdconfirmBean);

                addViews(mLayout, beans);
            }
        });
    }

    private void changePwd() {
        // The checks run in order: the two entries must match, then the format must pass, and only
        // then is the length checked.
        if(!mPwdBean.getEidtSettings().getEditContent().equals(mPwdconfirmBean.getEidtSettings().getEditContent())){
            ToastUtils.showShort(getString(R.string.change_pwd_error));
            return;
        }
        // For example, "abc12" typed twice passes the match; if conformLoginPsw accepts it, its
        // length of 5 is below 6, so the too-short toast is shown and nothing is sent.
        if(PasswordUtils.conformLoginPsw(mPwdconfirmBean.getEidtSettings().getEditContent())){
            if(mPwdconfirmBean.getEidtSettings().getEditContent().length() < 6){
                ToastUtils.showShort(getString(R.string.password_length_is_short));
                return;
            }
        }else{
            ToastUtils.showShort(getString(R.string.pwd_format_is_error));
            return;
        }

        // The old password is not typed by the user. It is looked up in the login records by the
        // current user id.
        String oldpwd = LoginRecords.get().getPassword(TempStatus.get().getUserId());
        getIPresenter().changePassword(mPwdBean.getEidtSettings().getEditContent(), oldpwd);
    }

    /**
     * Clears the layout first, so repeated calls replace the rows instead of adding more.
     */
    private void addViews(ViewGroup layout, ArrayList<AddressItemBean> beans) {
        layout.removeAllViews();
        for (AddressItemBean bean : beans) {
            ContentItemView itemView = new ContentItemView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each row gets a 2-pixel gap above it.
            params.setMargins(0, 2, 0, 0);
            itemView.setLayoutParams(params);
            itemView.initData(bean);
            layout.addView(itemView);
        }
    }


    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void changeSucceed(boolean isSuccess) {
        // A false response only shows the failure toast and leaves the screen open for another
        // try.
        if (isSuccess) {
            ToastUtils.showShort(getString(R.string.change_pwd_success));
            mDelegate.popBackStack();
        } else {
            ToastUtils.showShort(getString(R.string.change_pwd_fail));
        }
    }

    @Override
    public void changeError(String error) {
        ToastUtils.showShort(error);

    }

}
