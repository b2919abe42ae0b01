/*
 * Base activity that builds its screen in a fixed order in onCreate and passes later lifecycle
 * events to a presenter. onCreate may run XRouter injection, then calls the
 * afterSuperWindowOnCreated hook, hides the action bar and styles the status bar. It then calls
 * the subclass hooks: initRootView, which must not return null, ButterKnife binding,
 * initPresenter, initViews, initListener and initData, and finally the presenter's onCreate. The
 * presenter may be null, and then each forwarding step is skipped. Further helpers cover
 * navigation, orientation, view lookup and a reusable window transparency animation.
 */
package com.ixlaren.memobile.pattern;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.ixlaren.memobile.utils.AppUtil;
import com.ixlaren.memobile.utils.PermissionUtils;
import com.ixlaren.xrouter.launcher.XRouter;

public abstract class PatternActivity<P extends IPatternPresenter> extends AppCompatActivity implements IPatternView<P> {

    protected final String TAG = getClass().getSimpleName();

    private View rootView;

    protected Context mContext;

    /**
     * Created on first use by startWindowAlphaAnimator and reused afterwards.
     */
    private ValueAnimator mWindowAlphaAnim;

    private P iPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // autoWired returns false by default, so injection runs only for subclasses that override
        // it.
        if (autoWired()) {
            XRouter.get().inject(this);
        }
        // Runs after super.onCreate and before any window or content setup; empty by default.
        afterSuperWindowOnCreated();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Window window = getWindow();
        // Immersive path, on by default: on API 21+ the layout extends under the status bar
        // (LAYOUT_FULLSCREEN with LAYOUT_STABLE) and the bar gets getStatusBarColor, transparent
        // by default; on API 19 and 20 only a translucent status bar is set.
        if (openIntrusive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getStatusBarColor());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            // Non-immersive path: on API 21+ it still clears translucency and applies
            // getStatusBarColor but keeps the layout below the status bar; nothing changes below
            // API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getStatusBarColor());
            }
        }

        // Forces dark status bar text, so a subclass that wants light text must call
        // setStatusBarTextLight(true) after this point, for example in initViews.
        setStatusBarTextLight(false);

        // Set before initRootView so getRootViewByID can already inflate with it.
        mContext = this;
        rootView = initRootView();
        if (rootView == null) {
            throw new RuntimeException(TAG + "：根布局不能为空!");
        }
        setContentView(rootView);
        // Binding comes after setContentView so ButterKnife searches the root that is already
        // installed.
        ButterKnife.bind(this);
        // The presenter is created after binding and before initViews, so every init hook can use
        // getIPresenter; the presenter's own onCreate runs only after initData.
        setPresenter(initPresenter());
        initViews();
        initListener();
        initData();

        if (iPresenter != null) {
            iPresenter.onCreate();
        }
    }

    protected void afterSuperWindowOnCreated() {

    }

    protected boolean autoWired() {
        return false;
    }

    protected P getIPresenter() {
        return iPresenter;
    }

    /**
     * 初始化布局文件
     */
    protected abstract View initRootView();

    protected abstract void initViews();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract P initPresenter();

    @Override
    public void setPresenter(P presenter) {
        iPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (iPresenter != null) {
            iPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (iPresenter != null) {
            iPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iPresenter != null) {
            iPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iPresenter != null) {
            iPresenter.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (iPresenter != null) {
            iPresenter.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.delegateRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * true lets the sensor choose the orientation; false locks the screen to portrait.
     */
    public void openChangeDirection(boolean open) {
        if (open) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * 是否开启沉浸式
     */
    protected boolean openIntrusive() {
        return true;
    }

    /**
     * A null targetClz leaves the intent's existing target unchanged; otherwise the class is set
     * relative to mContext.
     */
    protected void navigatorToActivity(Intent intent, Class<? extends Activity> targetClz) {
        if (targetClz != null) {
            intent.setClass(mContext, targetClz);
        }
        startActivity(intent);
    }

    /**
     * Calls the framework finish directly; ActivityManager.popActivity uses this for
     * PatternActivity instances.
     */
    protected void finishActivity() {
        super.finish();
    }

    /**
     * Inflates without a parent, so layout_ attributes on the XML root are not applied.
     */
    protected View getRootViewByID(int layoutId) {
        return View.inflate(mContext, layoutId, null);
    }

    protected void navigatorToActivityForResult(Intent intent, Class<? extends Activity> targetClz, int requestCode) {
        if (targetClz != null) {
            intent.setClass(mContext, targetClz);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewById(int id) {
        return (V) findViewById(id);
    }


    /**
     * Unchecked cast to the type the caller expects; a wrong type surfaces as a ClassCastException
     * at the call site.
     */
    protected <V extends View> V getRootView() {
        return rootView == null ? null : (V) rootView;
    }


    /**
     * 设置状态栏文字是否为亮色
     *
     * @param isLight
     */
    public void setStatusBarTextLight(boolean isLight) {
        AppUtil.setStatusBarTextLight(this, isLight);
    }

    /**
     * Fades the window alpha from its current value to alpha over 200 ms. Example: at 1.0, calling
     * with 0.5f fades to half; calling again with 1.0f mid-fade cancels the running animation and
     * starts from the partly faded value, so the window does not jump.
     */
    protected void startWindowAlphaAnimator(float alpha) {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        if (mWindowAlphaAnim == null) {
            mWindowAlphaAnim = ValueAnimator.ofFloat(params.alpha, alpha);
            mWindowAlphaAnim.addUpdateListener(animation -> {
                // Each frame stores the value in params and reapplies it with setAttributes so the
                // window uses the new alpha.
                params.alpha = (float) animation.getAnimatedValue();
                getWindow().setAttributes(params);
            });
            mWindowAlphaAnim.setDuration(200);
        } else {
            if (mWindowAlphaAnim.isRunning()) {
                mWindowAlphaAnim.cancel();
            }
            mWindowAlphaAnim.setFloatValues(params.alpha, alpha);
        }
        mWindowAlphaAnim.start();
    }

    /**
     * end() jumps to the final alpha instead of leaving the window partly faded.
     */
    protected void cancelWindowAlphaAnimator() {
        if (mWindowAlphaAnim != null && mWindowAlphaAnim.isRunning()) {
            mWindowAlphaAnim.end();
        }
    }
}
