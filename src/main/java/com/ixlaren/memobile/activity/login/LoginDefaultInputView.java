/*
 * Builds the default login form: a username field, a password field that types through a custom
 * letter keyboard, a login button, a clear button and a show/hide toggle for the password.
 * initViews inflates the layout and creates the keyboard, and initListeners attaches listeners to
 * those widgets, so it depends on initViews having run first. Every edit in either field sends
 * both current values to mCallback and re-checks the button, which is enabled only while both
 * fields hold text. Login requests reach mCallback from the button and from the keyboard's done
 * key. The isVisualized flag, the eye icon and the password's transformation method change
 * together.
 */
package com.ixlaren.memobile.activity.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.keyboard.KeyboardConfig;
import com.gs.keyboard.KeyboardType;
import com.gs.keyboard.SecurityEditText;
import com.gs.keyboard.SecurityKeyboard;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.KeyBoardUtils;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.edittext.BoundEditText;
import com.ixlaren.memobile.view.keyboard.MiracleSecurityKeyboard;

/**
 * @description: 默认的登录输入框
 */

public class LoginDefaultInputView extends AbsLoginInputView implements View.OnClickListener {
    private Button mBtnLogin;
    private BoundEditText mEtUsername;
    private SecurityEditText mEtpwd;
    private RelativeLayout mLayoutChangeShow;//明文密文切换
    private LinearLayout mEtPwdLayout;
    private RelativeLayout mBtnClear;
    private ImageView mIvVisualized;
    /**
     * True while the password is shown as plain text; canPasswordShown and the toggle click set it
     * together with the icon and the transformation method.
     */
    private boolean isVisualized = false;
    /**
     * Created in initViews over the password layout; the focus listener, requestEtPwdInput and
     * dismissSafeKeyboard all act on this instance.
     */
    private MiracleSecurityKeyboard mSecurityKeyboard;

    public LoginDefaultInputView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        // Passing this as the root attaches the inflated layout directly to this view, and every
        // widget below is looked up from that root.
        View mRoot = LayoutInflater.from(context).inflate(R.layout.view_login_input_default, this);
        mBtnLogin = (Button) $(mRoot, R.id.login);
        mEtUsername = (BoundEditText) $(mRoot, R.id.et_login_uername);
        mEtpwd = (SecurityEditText) $(mRoot, R.id.et_login_password);
        mEtPwdLayout = (LinearLayout) $(mRoot, R.id.mEtPwdLayout);
        mLayoutChangeShow = (RelativeLayout) $(mRoot, R.id.layoutChangeshow);
        mIvVisualized = (ImageView) $(mRoot, R.id.mIvVisualized);
        mBtnClear = (RelativeLayout) $(mRoot, R.id.mBtnClear);
        // The letter keyboard type sets the layout the custom keyboard opens with when it appears
        // for the password field.
        KeyboardConfig configure =
                new KeyboardConfig().keyboardType(KeyboardType.LETTER);
        mSecurityKeyboard = new MiracleSecurityKeyboard(mEtPwdLayout, configure);
        // The keyboard's done key checks the fields in order, username first: if both are empty,
        // only the username message appears. Login is requested only when both fields hold text.
        mSecurityKeyboard.setOnKeyboardActionListener(new SecurityKeyboard.OnKeyboardActionListener() {
            @Override
            public void onActionDone() {
                if (StringUtils.isEmpty(mEtUsername.getText().toString())) {
                    ToastUtils.showShort(mContext.getString(R.string.username_could_not_be_null));
                } else if (StringUtils.isEmpty(mEtpwd.getText().toString())) {
                    ToastUtils.showShort(mContext.getString(R.string.pwd_could_not_be_null));
                } else {
                    mCallback.onLoginClick();
                }
            }
        });
        // Passes the keyboard's shown state to mSafeKeyBoardShownListener unchanged, and does
        // nothing while that listener is null.
        mSecurityKeyboard.setOnSecurityKeyBoardShownListener(new SecurityKeyboard.OnSecurityKeyBoardShownListener() {
            @Override
            public void onShown(boolean isShowing) {
                if (mSafeKeyBoardShownListener != null) {
                    if (isShowing) {
                        mSafeKeyBoardShownListener.onShown(true);
                    } else {
                        mSafeKeyBoardShownListener.onShown(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        mEtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the username also wipes the password. That setText fires the password
                // watcher, which notifies the callback again and hides the clear button.
                if (StringUtils.isEmpty(s.toString())) {
                    mEtpwd.setText("");
                }
                if (mCallback != null) {
                    // The callback always receives the current username and password together, so
                    // it sees the full pair whichever field changed.
                    mCallback.afterInputChanged(s, mEtpwd.getText());
                }
                judgeFillLoginParams();
            }
        });

        mEtpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mCallback != null) {
                    mCallback.afterInputChanged(mEtUsername.getText(), s);
                }
                judgeFillLoginParams();
                // The clear button shows only while the password holds at least one character;
                // INVISIBLE still keeps its space in the layout.
                if (mEtpwd.getText().toString().length() > 0) {
                    mBtnClear.setVisibility(VISIBLE);
                } else {
                    mBtnClear.setVisibility(INVISIBLE);
                }
            }
        });
        mEtpwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mCallback != null) {
                    mCallback.onEtPwdEditorAction(v, actionId, event);
                }
                // Returning false means the action is not consumed, so the default editor handling
                // still runs after the callback.
                return false;
            }
        });
        mEtUsername.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the username opens the system keyboard. Returning false lets the normal
                // touch handling still move the cursor and focus.
                KeyBoardUtils.openKeybord(mContext, mEtUsername);
                return false;
            }
        });
        mEtUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the Next action, the system keyboard closes and focus moves to the password
                // with the custom keyboard. Returning true consumes the action, so the default
                // focus move does not also run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    KeyBoardUtils.closeKeybord(mContext, mEtUsername);
                    requestEtPwdInput();
                    return true;
                }
                return false;
            }
        });
        mEtpwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the clear button follows the password length. On losing it the
                // button hides and the custom keyboard is dismissed, so it does not stay open over
                // the username.
                if (hasFocus) {
                    if (mEtpwd.getText().toString().length() > 0) {
                        mBtnClear.setVisibility(VISIBLE);
                    } else {
                        mBtnClear.setVisibility(INVISIBLE);
                    }
                } else {
                    mBtnClear.setVisibility(INVISIBLE);
                    mSecurityKeyboard.dismiss();
                }
            }
        });
        mLayoutChangeShow.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    protected void operaCursorLocation() {
        // Focuses the first empty field: the username if it is empty, otherwise the password if
        // that is empty. When both are filled, focus is left where it is.
        if (StringUtils.isEmpty(mEtUsername.getText().toString())) {
            mEtUsername.setFocusable(true);
            mEtUsername.setFocusableInTouchMode(true);
            mEtUsername.requestFocus();
            mEtUsername.findFocus();
        } else if (!StringUtils.isEmpty(mEtUsername.getText().toString()) && StringUtils.isEmpty(mEtpwd.getText().toString())) {
            mEtpwd.setFocusable(true);
            mEtpwd.setFocusableInTouchMode(true);
            mEtpwd.requestFocus();
            mEtpwd.findFocus();
        }
    }

    @Override
    protected void enableLoginButton(boolean enable) {
        if (enable) {
            mBtnLogin.setEnabled(true);
            // Enabled uses full background alpha 255 and white text. Disabled uses alpha 128,
            // about half opacity, with the disabled text colour.
            mBtnLogin.getBackground().setAlpha(255);
            mBtnLogin.setTextColor(getResources().getColor(com.ixlaren.memobile.R.color.white));
        } else {
            mBtnLogin.setEnabled(false);
            mBtnLogin.getBackground().setAlpha(128);
            mBtnLogin.setTextColor(getResources().getColor(com.ixlaren.memobile.R.color.common_bt_unable_text_color));
        }
    }

    @Override
    public void judgeFillLoginParams() {
        // Only the enabled flag changes here; the alpha and text colour that enableLoginButton
        // also sets stay as they were.
        if (!StringUtils.isEmpty(mEtUsername.getText().toString()) && !StringUtils.isEmpty(mEtpwd.getText().toString())) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    @Override
    public String getEtNameText() {
        return mEtUsername.getText().toString();
    }

    @Override
    protected void setEtNameText(String content) {
        mEtUsername.setText(content);
    }

    @Override
    public String getEtPwdText() {
        return mEtpwd.getText().toString();
    }

    @Override
    protected void setEtPwdText(String content) {
        mEtpwd.setText(content);
    }

    @Override
    protected void canPasswordShown(boolean canPasswordShown) {
        // The password is masked when false is passed and visible when true is passed.
        if (!canPasswordShown) {
            isVisualized = false;
            mIvVisualized.setImageResource(R.drawable.theme_ic_login_visualized);
            mEtpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Moving the selection to the text length keeps the cursor after the last character
            // once the display mode changes.
            mEtpwd.setSelection(mEtpwd.getText().length());
        } else {
            isVisualized = true;
            mIvVisualized.setImageResource(R.drawable.theme_ic_login_not_visualized);
            mEtpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEtpwd.setSelection(mEtpwd.getText().length());
        }
    }

    @Override
    public void onClick(View view) {
        // Flips between masked and visible, then focus returns to the password field with the
        // secure keyboard.
        if (view == mLayoutChangeShow) {
            // The toggle reads isVisualized to choose the opposite mode, so the flag must always
            // match what the field shows.
            if (isVisualized) {
                isVisualized = false;
                mIvVisualized.setImageResource(R.drawable.theme_ic_login_visualized);
                mEtpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEtpwd.setSelection(mEtpwd.getText().length());
            } else {
                isVisualized = true;
                mIvVisualized.setImageResource(R.drawable.theme_ic_login_not_visualized);
                mEtpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEtpwd.setSelection(mEtpwd.getText().length());
            }
            // Focus goes back to the password with the custom keyboard, so tapping the toggle does
            // not leave the field.
            requestEtPwdInput();
            return;
        }
        if (view == mBtnLogin) {
            if (mCallback != null) {
                mCallback.onLoginClick();
            }
            return;
        }
        if (view == mBtnClear) {
            // Setting empty text fires the password watcher, which disables the login button,
            // hides the clear button and notifies the callback.
            mEtpwd.setText("");
            requestEtPwdInput();
            return;
        }
    }

    /**
     * 密码框获取焦点并弹出安全键盘
     */
    public void requestEtPwdInput() {
        // The password field takes focus before the keyboard is shown, so the keys it opens with
        // go into that field.
        mEtpwd.requestFocus();
        if (mSecurityKeyboard != null) {
            mSecurityKeyboard.showKeyboard();
        }
    }

    /**
     * 关闭安全键盘
     */
    public void dismissSafeKeyboard() {
        // Hides the custom keyboard created in initViews; the password field keeps its focus and
        // text.
        mSecurityKeyboard.dismiss();
    }
}
