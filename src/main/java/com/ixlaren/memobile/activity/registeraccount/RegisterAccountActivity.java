/*
 * The first registration screen: Next passes the raw text to the presenter's checkAccount, which
 * trims and checks it and calls back either toastMsg or toValidatePage. On toValidatePage the next
 * step opens with the trimmed account and this screen closes, so it is not kept on the back stack.
 */
package com.ixlaren.memobile.activity.registeraccount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.registeraccountvalidate.RegisterAccountValidateActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;

/**
 * 注册账号: asks for the mobile number or e-mail of the new account, then hands it to
 * RegisterAccountValidateActivity (code, name, password).
 */
public class RegisterAccountActivity extends BaseActivity<RegisterAccountContract.IRegisterAccountPresenter>
        implements RegisterAccountContract.IRegisterAccountView {

    private NavigationBar mTopBar;
    private EditText mEtAccount;
    private Button mBtnNext;

    @Override
    protected RegisterAccountContract.IRegisterAccountPresenter initPresenter() {
        return new RegisterAccountPresenter(this);
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_register_account);
    }

    @Override
    protected void initViews() {
        mTopBar = getViewById(R.id.mTopBar);
        mEtAccount = getViewById(R.id.mEtPhoneMail);
        mBtnNext = getViewById(R.id.mBtnNext);
        TopBarBuilder.buildCenterTextTitle(mTopBar, this, getString(R.string.register_account));
        TopBarBuilder.buildLeftArrowTextById(mTopBar, this, R.string.back);
    }

    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the first left item closes the screen; clicks on other parts of the bar do
                // nothing.
                if (location == NavigationBar.Location.LEFT_FIRST) {
                    finishActivity();
                }
            }
        });
        // The text is read at click time; trimming and the empty check are left to the presenter.
        mBtnNext.setOnClickListener(v -> getIPresenter().checkAccount(mEtAccount.getText().toString()));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void toastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void toValidatePage(String account) {
        // The next screen is started before this one finishes.
        RegisterAccountValidateActivity.start(this, account);
        finishActivity();
    }
}
