/*
 * Hosts a WebViewJSFragment on a whole screen. start writes the URL, the top bar flag and the
 * intrusive flag into the Intent; initData copies all extras into the fragment arguments, also
 * storing the intrusive flag under the fragment's own key, and puts the fragment in the content
 * frame. Back goes to BackHandlerHelper first and finishes only when nothing handled it.
 */
package com.ixlaren.memobile.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BackHandlerHelper;
import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.fragment.webview.WebViewBaseFragment;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;

/**
 * 独立打开网页的Activity：启动参数原样交给其中的WebViewJSFragment
 * ("web_load_url"、"web_topbar_visible"，"open_ intrusive"对应Fragment的侵入式标记)。
 * 页面在这里关闭时直接结束Activity(见WebViewJSBaseFragment.finishActivity)。
 */
public class WebViewJSActivity extends BaseActivity<IBasePresenter> {

    /** 启动方写入的侵入式标记 */
    public static final String OPEN_INTRUSIVE = "open_ intrusive";

    /**
     * @param topBarVisible 是否显示顶部栏
     * @param openIntrusive 顶部栏是否侵入式
     */
    public static void start(Context context, String url, boolean topBarVisible, boolean openIntrusive) {
        Intent intent = new Intent(context, WebViewJSActivity.class);
        intent.putExtra(WebViewBaseFragment.WEB_LOAD_URL, url);
        intent.putExtra(WebViewBaseFragment.WEB_TOPBAR_VISIBLE, topBarVisible);
        intent.putExtra(OPEN_INTRUSIVE, openIntrusive);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.activity_common_container);
    }

    @Override
    protected void initViews() {
        // 网页自带顶部栏
        findViewById(R.id.navigationBar).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // A copy, so changing the arguments leaves the Intent's extras as they were; with no
        // extras the fragment gets an empty bundle.
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        // Only a key that was written is translated, so a missing flag leaves IS_OPENED_INTRUSIVE
        // unset rather than forcing it to false.
        if (bundle.containsKey(OPEN_INTRUSIVE)) {
            bundle.putBoolean(WebViewBaseFragment.IS_OPENED_INTRUSIVE, bundle.getBoolean(OPEN_INTRUSIVE));
        }
        WebViewJSFragment fragment = new WebViewJSFragment();
        fragment.setArguments(bundle);
        // replace removes any fragment already in the frame, such as one restored after
        // recreation, so only the new one remains.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contentFlyt, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先后退，否则关闭页面
        if (!BackHandlerHelper.handleBackPress(this)) {
            finishActivity();
        }
    }
}
