/*
 * Hosts a web page inside a fragment, with a top bar, a progress indicator and an optional
 * watermark laid over it. Setup runs in two passes: initViews configures the bound views and the
 * WebView settings, then initData reads the fragment arguments into mUrl and mWebContent and
 * passes them to loadUrl. Page loads in loadUrl go through invokeWebViewMethod, which drops the
 * call once the WebView field has been cleared in onDestroy or the fragment is detached.
 * Subclasses supply the presenter and may override initWebView, parseStartupArguments and loadUrl.
 */
package com.ixlaren.memobile.fragment.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.ixlaren.api.Initializer;
import com.ixlaren.common.Strings;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.login.CmdCacheHelper;
import com.ixlaren.memobile.aop.ExecuteLaterAspect;
import com.ixlaren.memobile.base.BaseFragment;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IFragmentBackHandler;
import com.ixlaren.memobile.fragment.webview.indicator.CoolIndicator;
import com.ixlaren.memobile.manager.TopBarBuilder;
import com.ixlaren.memobile.push.DeviceInfoImpl;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.MobileWebUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.RegularUtils;
import com.ixlaren.memobile.utils.ui.WebviewKeyBoardListener;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.watermarkView.WatermarkView;
import com.ixlaren.mmbusinesslogiclayer.statuscache.ConfigurationManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;

/**
 * 网页加载fragment基类
 */
public abstract class WebViewBaseFragment<P extends IBasePresenter> extends BaseFragment<P> implements IFragmentBackHandler {

    /**
     * Tag that marks the black view inserted by occupyStatusBar, so that the same view can be
     * found and removed later.
     */
    protected static final String STATUS_BAR_BG = "status_bar_bg";
    /**
     * Argument key for whether the top bar fits system windows; when arguments exist but lack this
     * key, true is used.
     */
    public static final String IS_OPENED_INTRUSIVE = "is_opened_intrusive";
    /**
     * Argument key for inserting a black view of status bar height at the top of the root; a
     * missing key means false.
     */
    public static final String OCCUPY_STATUS_BAR = "occupy_status_bar";
    /**
     * Not read here; WebViewJSFragment reads it each time it becomes visible.
     */
    public static final String IS_STATUS_BAR_TEXT_LIGHT = "is_status_bar_text_light";
    /**
     * If the content under WEB_LOAD_CONTENT is non-blank it is loaded as HTML and this URL only
     * serves as its base URL.
     */
    public static final String WEB_LOAD_URL = "web_load_url";
    public static final String WEB_LOAD_CONTENT = "web_load_content";
    /**
     * The top bar is shown only when this is true; arguments without the key hide it.
     */
    public static final String WEB_TOPBAR_VISIBLE = "web_topbar_visible";

    /**
     * Last non-blank URL given to loadUrl; a blank URL never overwrites it.
     */
    @Nullable
    protected String mUrl;
    /**
     * Last non-blank HTML string given to loadUrl; blank content never overwrites it.
     */
    @Nullable
    protected String mWebContent;

    @BindView(R.id.mTopBar)
    NavigationBar mTopBar;
    /**
     * Set to null in onDestroy and by the view binding's unbind, so code that runs after that must
     * check for null, as invokeWebViewMethod and onBackPressed do.
     */
    @BindView(R.id.mWebv)
    WebView mWebv;
    @BindView(R.id.indicator)
    CoolIndicator indicator;
    @BindView(R.id.watermark)
    WatermarkView mWatermarkView;

    @Override
    protected View initRootView() {
        return getRootViewByID(R.layout.fragment_webviewbase);
    }

    @Override
    protected void initViews() {
        WebviewKeyBoardListener.assistActivity(getActivity());
        initTopBar();
        initWatermarkView();
        initWebView(mWebv);
        indicator.setMax(100); //max进度值,模拟这里设置为100
    }

    @Override
    protected void lazyInitData() {
    }

    @Override
    protected void initData() {
        // The arguments may be null; parseStartupArguments then leaves both fields null and
        // loadUrl only logs and returns.
        Bundle bundle = getArguments();
        parseStartupArguments(bundle);
        //加载网址
        loadUrl(mUrl, mWebContent, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(WebView mWebv) {
        WebSettings settings = mWebv.getSettings();
        // Script, DOM storage and database support are switched on, and the app cache lives in a
        // private directory named appcache.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        // Remote debugging of page contents is enabled only when the app carries the debuggable
        // flag.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //5.0以上禁止混合内容中的脚本等主动内容，图片等被动内容仍可加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //允许第三方cookie
        CookieManager manager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.setAcceptThirdPartyCookies(this.mWebv, true);
        }
        mWebv.setWebChromeClient(new WebChromeClient());
        //获取浏览器原身的UA
        String systemUA = settings.getUserAgentString();
        String corpUA = new DeviceInfoImpl().userAgent();
        // The app agent is appended in brackets, e.g. system "Mozilla/5.0 (...)" and app agent "X"
        // give "Mozilla/5.0 (...)[X]"; with a null system string the app agent is used alone.
        if (systemUA != null) {
            corpUA = systemUA + "[" + corpUA + "]";
        }
        settings.setUserAgentString(corpUA);
    }

    private void initWatermarkView() {
        // 128 is about half opacity on the 0 to 255 scale; spacing of 6dp each way and text of
        // 15sp are converted to pixels for the screen density.
        mWatermarkView.setTextAlpha(128);//透明度
        mWatermarkView.setSpace(DensityUtil.dip2px(getContext(), 6f), DensityUtil.dip2px(getContext(), 6f));
        mWatermarkView.setTextSize(DensityUtil.sp2px(getContext(), 15f));
        mWatermarkView.setWatermarkDegree(70f);//度数
        mWatermarkView.setEnabled(false);    //手指触摸无效
        String userName = TempStatus.get().getUserName();
        // Watermark text is the user name, a space, and the time formatted as yyyyMMdd-HH:mm:ss;
        // it is built once here and does not update while the page stays open.
        String currentDate = DateUtils.buildDateFromFormat("yyyyMMdd-HH:mm:ss", System.currentTimeMillis());
        mWatermarkView.setWatermark(userName + " " + currentDate);
        //H5应用安全水印控制
        mWatermarkView.setVisibility(ConfigurationManager.get().isSaftyWatermark("WebView") ? View.VISIBLE : View.GONE);
    }

    /**
     * 解析传参
     */
    protected void parseStartupArguments(Bundle bundle) {
        // These defaults hold only when there are no arguments; with arguments, a missing
        // intrusive key gives true instead.
        boolean isOpenIntrusive = false;
        boolean occupyStatusBar = false;
        if (bundle != null) {
            isOpenIntrusive = bundle.getBoolean(IS_OPENED_INTRUSIVE, true);
            occupyStatusBar = bundle.getBoolean(OCCUPY_STATUS_BAR, false);
        }
        //处理ToolBar是否是侵入式的
        mTopBar.setFitsSystemWindows(isOpenIntrusive);
        //处理是否占据状态栏的高度
        occupyStatusBar(getContext(), (ViewGroup) getRootView(), occupyStatusBar);
        // Without arguments the URL, content and top bar visibility keep their previous values.
        if (bundle != null) {
            mUrl = bundle.getString(WEB_LOAD_URL, null);
            mWebContent = bundle.getString(WEB_LOAD_CONTENT, null);
            changeTopBarVisibility(bundle.getBoolean(WEB_TOPBAR_VISIBLE, false));
        }
    }

    /**
     * Used for later navigations: no HTML content and not a startup load, so a non-blank URL
     * always takes the URL path.
     */
    protected void loadUrl(String url) {
        loadUrl(url, null, false);
    }

    protected void loadUrl(String url, String content, boolean startup) {
        // When both inputs count as blank, nothing is stored or loaded and only a log line records
        // the startup flag.
        boolean isBlankContent = Strings.isBlank(content);//true表示内容为空
        boolean isBlankUrl = Strings.isBlank(url);
        if (isBlankUrl && isBlankContent) {
            VLogger.d("Web->加载网页地址和内容都为空! Startup:%b", startup);
            return;
        }
        // Blank inputs leave the fields as they were, so earlier values stay available for a
        // reload.
        if (!isBlankUrl)
            mUrl = url;
        if (!isBlankContent)
            mWebContent = content;
        // Content takes priority: the HTML string is loaded with the URL only as the base for
        // relative links, and the URL path below is skipped.
        if (!isBlankContent) {
            final String baseUrl = url;
            invokeWebViewMethod(new Initializer<WebView>() {
                @Override
                public void initialize(WebView webView) {
                    mWebv.loadDataWithBaseURL(
                            baseUrl, content, "text/html", "utf-8", null);
                }
            });
            VLogger.d("Web->加载网页地址:" + url + " ,内容为: " + content);
            return;
        }
        //优先走http协议
        if (!RegularUtils.isHttpOrHttpsPrefixURL(url) && !url.startsWith("file")) {
            url = "http://" + url;
        }
        boolean loginSuccess = true;
        //自动添加参数通知url本地化
        url = url.replace("${isCachedFormLocal}", "true");
        VLogger.d("Web->加载网页地址:" + url);
        final String dstUrl = url;
        if (loginSuccess)
            invokeWebViewMethod(new Initializer<WebView>() {
                @Override
                public void initialize(WebView webView) {
                    webView.loadUrl(dstUrl);
                }
            });
        else {
            final String methodTag = getClass().getName() + "#loadUrl:" + dstUrl;
            CmdCacheHelper.get().enqueue(
                methodTag,
                new ExecuteLaterAspect.WaitingCmdCallback(methodTag) {
                    @Override
                    public void onCmdArrived() {
                        super.onCmdArrived();
                        invokeWebViewMethod(new Initializer<WebView>() {
                            @Override
                            public void initialize(WebView webView) {
                                webView.loadUrl(dstUrl);
                            }
                        });
                    }

                    @Override
                    public void onCmdRemoved() {
                        super.onCmdRemoved();
                        invokeWebViewMethod(new Initializer<WebView>() {
                            @Override
                            public void initialize(WebView webView) {
                                webView.loadUrl(dstUrl);
                            }
                        });
                    }
                },
                CmdCacheHelper.Cmd.LoginProcessSuccess);
        }
    }

    /**
     * Reads the field once and does nothing if it is null (after onDestroy or unbind) or the
     * fragment is detached, so late loads never touch a released view.
     */
    protected void invokeWebViewMethod(Initializer<WebView> initializer) {
        WebView webView = mWebv;
        if (webView == null || isDetached())
            return;
        initializer.initialize(webView);
    }

    private void initTopBar() {
        String title = "";
        // The title starts empty; the left side gets a back arrow with the R.string.back text,
        // both sides hold single items, and the background is white.
        TopBarBuilder.buildCenterTextTitle(mTopBar, getContext(), title);
        TopBarBuilder.buildLeftArrowTextById(mTopBar, getContext(), R.string.back);
        mTopBar.setLeftSingle(true);
        mTopBar.setRightSingle(true);
        mTopBar.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void changeTopBarVisibility(boolean isVisible) {
        int visibility = View.GONE;
        if (isVisible) {
            visibility = View.VISIBLE;
        }
        mTopBar.setVisibility(visibility);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止前同步一次
        MobileWebUtils.syncCookie(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that later invokeWebViewMethod and onBackPressed calls see null and skip the
        // WebView.
        mWebv = null;
    }

    protected static void occupyStatusBar(Context ctx, ViewGroup container, boolean occupy) {
        if (occupy) {
            Resources resources = ctx.getResources();
            // The height comes from the platform dimension status_bar_height, looked up by name in
            // the android package.
            int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
            View statusBarView = new View(ctx);
            statusBarView.setTag(STATUS_BAR_BG);
            statusBarView.setBackgroundColor(Color.BLACK);
            // Inserted at index 0 and spanning the full width, it pushes the rest of the root
            // content down by one status bar height.
            container.addView(statusBarView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        } else {
            View statusBarView = container.getChildAt(0);
            // Only a first child carrying STATUS_BAR_BG is removed; any other first child stays.
            if (STATUS_BAR_BG.equals(statusBarView.getTag())) {
                container.removeView(statusBarView);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through the WebView history and reports the key as handled; only with
        // no history, or once the view is gone, does the base fragment decide.
        if (mWebv != null && mWebv.canGoBack()) {
            mWebv.goBack();
            return true;
        } else
            return super.onBackPressed();
    }

}
