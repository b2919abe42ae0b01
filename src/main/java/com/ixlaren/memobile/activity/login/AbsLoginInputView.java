/*
 * Abstract base for the login input panel, a LinearLayout that subclasses fill with their own name
 * and password fields. The three-argument constructor stores the context and then calls initViews
 * followed by initListeners, so each subclass finds its views first and wires listeners to them
 * second. The host registers a login callback and a secure-keyboard listener through the setters,
 * and the subclass reports input changes, clicks and editor actions through them.
 */
package com.ixlaren.memobile.activity.login;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p>File：登录输入视图接口</p>
 * <p>Title: 登录输入接口</p>
 */
public abstract class AbsLoginInputView extends LinearLayout {
    protected Context mContext;

    /**
     * Replaces any earlier callback; the subclass reads mCallback when input changes or the login,
     * area or captcha controls are used.
     */
    public void setOnLoginViewCallbackListener(OnLoginViewCallbackListener loginViewCallbackListener) {
        this.mCallback = loginViewCallbackListener;
    }

    public void setOnSafeKeyBoardShownListener(OnSafeKeyBoardShownListener softKeyBoardShownListener) {
        this.mSafeKeyBoardShownListener = softKeyBoardShownListener;
    }

    protected OnLoginViewCallbackListener mCallback;
    protected OnSafeKeyBoardShownListener mSafeKeyBoardShownListener;

    /**
     * Events the input panel reports to its host: both field values after each change, the login
     * button, the country or area picker, the password editor's IME action and a captcha request.
     */
    interface OnLoginViewCallbackListener {
        void afterInputChanged(CharSequence charName, CharSequence charPwd);

        void onLoginClick();

        void chooseCountryArea();

        void onEtPwdEditorAction(TextView v, int actionId, KeyEvent event);

        void getCaptcha();
    }

    interface OnSafeKeyBoardShownListener {
        /**
         * Receives whether the secure keyboard is now shown.
         */
        void onShown(boolean isTrue);
    }

    public AbsLoginInputView(Context context) {
        this(context, null);
    }

    public AbsLoginInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs initViews before initListeners, so listeners can be attached to views that already
     * exist.
     */
    public AbsLoginInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.initViews(context);
        this.initListeners();
    }

    protected abstract void initViews(Context context);

    protected abstract void initListeners();

    protected abstract void canPasswordShown(final boolean isCan);

    protected abstract void enableLoginButton(boolean enable);

    protected abstract void judgeFillLoginParams();

    protected abstract void operaCursorLocation();

    protected abstract void setEtNameText(String text);

    protected abstract String getEtNameText();

    protected abstract void setEtPwdText(String text);

    protected abstract String getEtPwdText();

    /**
     * Finds a view by id and casts it to whatever type the caller assigns it to; a type mismatch
     * shows up as a ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(View rootView,
                                   @IdRes int id) {
        return (T) rootView.findViewById(id);
    }

}
