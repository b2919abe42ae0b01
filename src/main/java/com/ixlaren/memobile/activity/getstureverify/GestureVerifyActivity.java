/*
 * Runs a gesture-unlock screen that checks the drawn pattern against the gesture stored in
 * SettingStatus. initData picks a GestureVerifyUI strategy: a non-empty callback name selects
 * JsUI, which reports results through setResult, otherwise DefaultUI just closes on success. A
 * "toclass" extra instead launches that activity on success. The forget link clears the gesture
 * and logs out through the presenter, whose LogoutSucceed callback opens the login screen.
 */
package com.ixlaren.memobile.activity.getstureverify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.gestureedit.view.GestureContentView;
import com.ixlaren.memobile.activity.gestureedit.view.GestureDrawline;
import com.ixlaren.memobile.activity.getstureverify.entity.Mode;
import com.ixlaren.memobile.activity.getstureverify.ui.DefaultUI;
import com.ixlaren.memobile.activity.getstureverify.ui.GestureVerifyUI;
import com.ixlaren.memobile.activity.getstureverify.ui.JsUI;
import com.ixlaren.memobile.activity.login.LoginActivity;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.circleimageview.CircleImageView;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

public class GestureVerifyActivity extends BaseActivity<GestureVerifyContract.IGestureVerifyPresenter> implements
        View.OnClickListener, GestureVerifyContract.IGestureVerifyView {
    /**
     * Result code JsUI sets on a completed check; callers receive it in onActivityResult, and it
     * differs from the request code 930 below and from RESULT_OK.
     */
    public static final int GESTURE_RESULT_CODE = 13;
    public static final int GESTURE_REQUEST_CODE = 930;
    public static final String CALLBACK_FUNC_NAME = "callback_func_name";
    public static final String IS_VERIFY_SUCCESS = "is_verify_success";
    public static final String IS_SUPPORT_CANCEL_BTN = "is_support_cancel_btn";
    public static final String IS_SUPPORT_FORGET_PWD_BTN = "is_support_forget_pwd_btn";
    // If you do Not provide js_func,Will use default mode
    String mCallbackFuncName;
    /**
     * Set once in initData from whether mCallbackFuncName is empty; the failure callback reads it
     * to decide whether to report failures.
     */
    Mode mMode;
    GestureVerifyUI mUi;
    boolean mIsSupportCancelBtn;
    boolean mIsSupportForgetPwdBtn;
    /**
     * 密码
     */
    private String password;

    private TextView mTextTip;
    private TextView mTextForget;
    private CircleImageView imgView;
    /**
     * 手势界面容器
     */
    private FrameLayout mGestureContainer;


    /**
     * 解锁手势密码界面
     */
    private GestureContentView mGestureContentView;

    private TextView mBtnCancel;

    /**
     * Fully qualified activity class from the optional "toclass" extra; when non-empty, success
     * launches it instead of calling mUi.
     */
    private String className;

    /**
     * Example: startForResult(activity, "onGesture", true, false) gives JS mode with the cancel
     * button shown and the forget link hidden; a null or empty funcName falls back to default
     * mode, where both booleans are ignored.
     */
    public static void startForResult(Activity activity,String funcName,boolean shownCloseButton,boolean shownForgetPwd) {
        Intent intent = new Intent(activity, GestureVerifyActivity.class);
        intent.putExtra(CALLBACK_FUNC_NAME, funcName);
        intent.putExtra(IS_SUPPORT_CANCEL_BTN, shownCloseButton);
        intent.putExtra(IS_SUPPORT_FORGET_PWD_BTN, shownForgetPwd);
        activity.startActivityForResult(intent, GESTURE_REQUEST_CODE);
    }

    public static void startForResult(Fragment fragment,String funcName,boolean shownCloseButton,boolean shownForgetPwd) {
        Intent intent = new Intent(fragment.getContext(), GestureVerifyActivity.class);
        intent.putExtra(CALLBACK_FUNC_NAME, funcName);
        intent.putExtra(IS_SUPPORT_CANCEL_BTN, shownCloseButton);
        intent.putExtra(IS_SUPPORT_FORGET_PWD_BTN, shownForgetPwd);
        fragment.startActivityForResult(intent, GESTURE_REQUEST_CODE);
    }

    @Override
    protected GestureVerifyContract.IGestureVerifyPresenter initPresenter() {
        return new GestureVerifyPresenter(this);
    }

    @Override
    protected void initViews() {
        // finish() only schedules closing, so with no stored gesture the rest of setup still runs
        // with password null.
        GestureBean getstureBean= SettingStatus.get().getGesture();
        if(getstureBean!=null){
            password=getstureBean.getGesture();
        }else{
            finish();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            className = bundle.getString("toclass");
        }
        imgView = (CircleImageView) findViewById(R.id.user_logo);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);

        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mBtnCancel = (TextView) findViewById(R.id.mBtnCancel);
        // The stored password goes to the drawing view; its results arrive through the callback
        // methods below.
        mGestureContentView = new GestureContentView(this, true,
                password, new GestureDrawline.GestureCallBack() {

                    @Override
                    public void onGestureCodeInput(String inputCode) {

                    }

                    @Override
                    public void checkedSuccess() {
                        // 手势密码输入正确
                        mGestureContentView.clearDrawlineState(0L);
                        // With no target class, mUi decides: DefaultUI finishes, and JsUI returns
                        // GESTURE_RESULT_CODE with success true.
                        if (StringUtils.isEmpty(className)) {
                            mUi.handleVerifySuccess(GestureVerifyActivity.this,mCallbackFuncName);

                        } else {
                            Class toAct = null;
                            try {
                                // Class.forName throws for an unknown name; the catch below only
                                // logs it, so the screen stays open.
                                toAct = Class.forName(className);
                                Intent newIntent = new Intent(GestureVerifyActivity.this,
                                        toAct);
                                startActivity(newIntent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void checkedFail() {

                        // 密码不正确
                        mGestureContentView.clearDrawlineState(1300L);
                        mTextTip.setVisibility(View.VISIBLE);
                        mTextTip.setText(Html.fromHtml("<font color='#ff0000'>密码错误</font>"));
                        Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
                        mTextTip.startAnimation(shakeAnimation);

                        // In JS mode a single wrong pattern ends the screen, since
                        // JsUI.handleVerifyFailed finishes whenever the callback name is
                        // non-empty, which JS mode guarantees; default mode lets the user retry.
                        if(mMode == Mode.JS){
                            mUi.handleVerifyFailed(GestureVerifyActivity.this,mCallbackFuncName);
                        }

                    }
                });
        // 设置手势解锁
        mGestureContentView.setParentView(mGestureContainer);

        ImageManager.get().loadHeadImg(imgView, TempStatus.get().getUserId(), TempStatus.get().getUserName(), ChatType.USER.getCode());
    }

    /**
     * Reads the launch extras, picks the UI strategy, and hides the buttons the strategy rejects;
     * it uses mTextForget and mBtnCancel, so initViews must have run first.
     */
    @Override
    protected void initData() {

        mCallbackFuncName = getIntent().getStringExtra(CALLBACK_FUNC_NAME);
        if(!TextUtils.isEmpty(mCallbackFuncName)){
            mMode = Mode.JS;
            mUi = new JsUI();
            mIsSupportCancelBtn = getIntent().getBooleanExtra(IS_SUPPORT_CANCEL_BTN,false);
            // Without the extras, JS mode hides the cancel button and shows the forget link;
            // default mode always shows the link and hides cancel via DefaultUI.
            mIsSupportForgetPwdBtn = getIntent().getBooleanExtra(IS_SUPPORT_FORGET_PWD_BTN,true);
            ((JsUI)mUi).setShownCloseButton(mIsSupportCancelBtn);
            ((JsUI)mUi).setShownForgetPwd(mIsSupportForgetPwdBtn);
        }else{
            mMode = Mode.DEFAULT;
            mUi = new DefaultUI();
        }

        if(!mUi.isShownForgetPwd()){
            mTextForget.setVisibility(View.GONE);
        }
        if( !mUi.isShownCloseButton()){
            mBtnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mTextForget.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    /**
     * Returns false without calling super for every key, so the Activity's own key handling is
     * skipped here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public void onClick(View v) {
        if (v == mTextForget) {
            // The stored gesture is cleared before the logout request, so it is gone even if
            // logout fails.
            SettingStatus.get().clearGesture();
            getIPresenter().Logout();

        } else if (v == mBtnCancel) {

            cancel();

        }
    }

    /**
     * Only reachable when the cancel button is visible, which happens only in JS mode with the
     * cancel extra true; JsUI then returns RESULT_CANCELED.
     */
    private void cancel() {
        mUi.handleCancel(this,mCallbackFuncName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_gestureverify);
    }


    /**
     * The succeed flag is ignored: success and failure of logout both open the login screen.
     */
    @Override
    public void LogoutSucceed(boolean succeed) {
        LoginActivity.toLoginActivityShowMsg(null);
    }
}
