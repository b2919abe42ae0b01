/*
 * Hosts the login screen. It sets up a see-through status bar and a screen orientation, then picks
 * one of two login fragments from the configured login view type. The intent's extras go to that
 * fragment as its arguments, and later new intents and country-picker results are passed on to it.
 * The static entry point clears every open screen and starts this activity with a message to show.
 */
package com.ixlaren.memobile.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.countrypicker.CountryPickerActivity;
import com.ixlaren.memobile.pattern.ActivityManager;
import com.ixlaren.memobile.pattern.IPatternPresenter;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;

public class LoginActivity extends BaseActivity {
    LoginBaseFragment mFragment;
    public static final int REQ_GET_CAPTCHA_ACTIVITY = 1101;

    public static final String SHOW_DIALOG_MSG = "show_dialog_msg";

    /**
     * Pops every activity tracked by ActivityManager first, so the login screen comes up with
     * nothing left behind it.
     */
    public static void toLoginActivityShowMsg(String msg) {
        /*结束app任务栈内所有界面*/
        ActivityManager.get().popAllActivity();

        Context context = CoreApplication.getAppContext();
        final Intent intent = new Intent(context, LoginActivity.class);
        // The intent is started from the application context rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message rides in the extras, which initViews hands to the fragment as its arguments.
        intent.putExtra(SHOW_DIALOG_MSG, msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 修改沉浸色彩 */
        Window window = getWindow();
        // On Lollipop and later, content is laid out under a fully transparent status bar. On
        // KitKat the status bar is only made translucent, and older versions keep the default
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if(!PermanentStatus.get().isOpenChangeDiretion()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    protected IPatternPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_login_base);
    }

    @Override
    protected void initViews() {
        // An OAMail type gives OAMailLoginFragment; any other value gives the standard
        // LoginFragment.
        LoginPageType loginPageType = LoginPageType.from(ConfigurationManager.get().getLoginViewType());

        if (loginPageType == LoginPageType.OAMail) {
            mFragment = new OAMailLoginFragment();
        } else {
            mFragment = new LoginFragment();
        }
        mFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.mLayoutContainer, mFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CountryPickerActivity is started from this activity, so its result is handed to the
        // login fragment that asked for it.
        if (requestCode == CountryPickerActivity.REQUEST_CODE && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands a new intent, such as one from toLoginActivityShowMsg while this activity is
        // already running, to the fragment created in initViews.
        mFragment.onNewIntent(intent);
    }

    @Override
    protected boolean applyLevelStyle() {
        return true;
    }
}
