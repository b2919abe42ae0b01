/*
 * Screen for the second step of registration. It shows the account passed in the launching intent,
 * requests a registration captcha as soon as it opens, and collects the captcha, a display name
 * and a password. Clicks on the get-code, next and password-visibility views all go through one
 * onClick, which asks the presenter either to resend a code or to register; the presenter answers
 * through toastMsg and toLogin. A main-thread Handler and a CountdownRunnable share the
 * mReSendTime counter and the get-code button to run the resend countdown, and onDestroy empties
 * that handler's queue.
 */
package com.ixlaren.memobile.activity.registeraccountvalidate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.forgetpassword.runnable.CountdownRunnable;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.view.edittext.BoundEditText;
import com.ixlaren.memobile.view.edittext.ValidateEdittextView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.mmbusinesslogiclayer.RegisterRecords;

public class RegisterAccountValidateActivity extends BaseActivity<RegisterAccountValidateContract.IRegisterAccountValidatePresenter> implements View.OnClickListener, RegisterAccountValidateContract.IRegisterAccountValidateView {

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    @BindView(R.id.mTvPhoneMail)
    TextView mTvPhoneMail;
    @BindView(R.id.mBtnGetcode)
    Button mBtnGetCode;
    @BindView(R.id.mEtName)
    BoundEditText mEtName;
    @BindView(R.id.mEtPwd)
    BoundEditText mEtPwd;
    @BindView(R.id.mBtnNext)
    Button mBtnNext;
    @BindView(R.id.mEtCode)
    ValidateEdittextView mEtCode;
    @BindView(R.id.imgVisualized)
    ImageView mIvVisualized;
    @BindView(R.id.layoutChangeshow)
    RelativeLayout mBtnPwdShown;
    /**
     * Holds the intent extra read in initData, and keeps the empty string only until then.
     */
    private String mAccount = "";
    private CountdownRunnable countdownRunnable;
    /**
     * False while the password is masked; each toggle click flips it after switching the display.
     */
    private boolean mIsShownPwd;
    /**
     * Seconds left before another code may be requested; the handler counts it down and resets it
     * to 60.
     */
    private int mReSendTime = 60;
    public static final String ACCOUNT = "account";

    /**
     * Use this to open the screen, because initData reads the account only from the ACCOUNT extra.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, RegisterAccountValidateActivity.class);
        intent.putExtra(ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected RegisterAccountValidatePresenter initPresenter() {
        return new RegisterAccountValidatePresenter(this);
    }

    @Override
    protected View initRootView() {

        return getRootViewByID(R.layout.activity_register_account_validate);
    }

    @Override
    protected void initViews() {
        // 顶部
        TopBarBuilder.buildCenterTextTitle(mTopBar, this, getString(R.string.new_account_validate));
        TopBarBuilder.buildLeftArrowTextById(mTopBar, this, R.string.back);
    }
    @Override
    protected void initListener() {
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                // Only the left-most item, the back arrow, does anything, and it closes this
                // screen.
                switch (location) {
                    case LEFT_FIRST:
                        finishActivity();
                        break;
                    default:
                        break;
                }
            }
        });
        mBtnGetCode.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mBtnPwdShown.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // This is null if the activity was started without the ACCOUNT extra.
        mAccount = getIntent().getStringExtra(ACCOUNT);

        mTvPhoneMail.setText(mAccount);

        // 刚进入的时候立刻开始倒计时
        getIPresenter().getCaptCha(mAccount);
        // Starts the resend countdown for the code requested on the line above.
        coutdownTextView();

    }

    @Override
    public void toastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 注册完跳转到登陆页面
     */
    @Override
    public void toLogin() {
        // Opens the login screen with a null message, then stores this account in the shared
        // RegisterRecords.
        LoginActivity.toLoginActivityShowMsg(null);
        RegisterRecords.get().setRegisterId(mAccount);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so each branch matches exactly one bound view.
        if(v == mBtnGetCode){
            // A resend restarts the countdown before the new request is made.
            coutdownTextView();
            getIPresenter().getCaptCha(mAccount);
        } else if(v == mBtnNext){
            // Registration is sent only when all three fields are non-empty; otherwise
            // validateAllInputs has already shown a toast.
            if(validateAllInputs()){
                getIPresenter().register(mAccount, mEtCode.getValidateCode(), mEtName.getText().toString(), mEtPwd.getText().toString());
            }
        } else if(v == mBtnPwdShown){
            // mIsShownPwd still holds the state from before this click: true means the password is
            // visible now and gets masked again, and false means it is revealed as plain text.
            if (mIsShownPwd) {
                mIvVisualized.setImageResource(R.drawable.theme_ic_login_visualized);
                mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                mIvVisualized.setImageResource(R.drawable.theme_ic_login_not_visualized);
                mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the caret, so it is put back after the
            // last character.
            mEtPwd.setSelection(mEtPwd.getText().length());
            mIsShownPwd = !mIsShownPwd;
        }
    }

    /**
     * Checks the captcha, then the name, then the password, and toasts only the first empty one.
     * For example, if both captcha and name are empty, only the captcha message appears.
     * Whitespace counts as content, because isEmpty only checks length.
     */
    boolean validateAllInputs(){
        if(TextUtils.isEmpty(mEtCode.getValidateCode())){
            ToastUtils.showShort(getString(R.string.captcha_could_not_be_null));
        } else if (TextUtils.isEmpty(mEtName.getText().toString())){
            ToastUtils.showShort(getString(R.string.username_could_not_be_null));
        } else if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
            ToastUtils.showShort(getString(R.string.pwd_could_not_be_null));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Created along with the activity on its thread, so its messages run on that thread and may
     * update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Starting from 60, each message lowers the count and shows it, so 60 becomes 59 and
            // the button reads "(59s)…". A message that arrives at 1 resets the count to 60 and
            // re-enables the button, so the values shown run from 59 down to 1.
            if (mReSendTime > 1) {
                mReSendTime--;
                mBtnGetCode.setText("("+mReSendTime + "s)后重新获取");
                mBtnGetCode.setEnabled(false);
                // Each step schedules the next one a second later, until the count reaches 1.
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mReSendTime = 60;
                mBtnGetCode.setText("重新获取验证码");
                mBtnGetCode.setEnabled(true);
            }
        }
    };

    private void coutdownTextView() {
        if (handler != null) {
            // Removes any earlier runnable still in the queue so that two countdowns do not drive
            // the same button.
            handler.removeCallbacks(countdownRunnable);
        }
        countdownRunnable = new CountdownRunnable(mBtnGetCode, handler);

        // Both colours are read from resources each time a countdown starts.
        int resendColor = getResources().getColor(R.color.theme_deepest_blue);
        int greycolor = getResources().getColor(R.color.new_mail_top_bar_send_btn_enable_text_color);
        countdownRunnable.setTextColor(greycolor, resendColor);
        handler.post(countdownRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending runnable and message so that no countdown step runs against the
        // destroyed views.
        handler.removeCallbacksAndMessages(null);
        countdownRunnable = null;
    }
}
