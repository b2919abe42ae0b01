/*
 * Hosts a WebView and connects its page scripts to native features. The presenter is exposed to
 * page JavaScript, and a custom WebViewClient controls page loading. That client blocks non-web
 * schemes, records load errors and redirects to a bundled reload page, and injects the bridge
 * script when asked. After each successful page it also hands cookies and the page origin to the
 * presenter. The presenter calls back into view methods that open pickers, the camera, maps, the
 * contact selector, an image browser with QR detection, and voice recording or playback. Results
 * go back to the page through webViewCallBackToJS, which calls
 * WebViewJavascriptBridge._handleMessageFromAndroid(name, json). One dialog field is shared by the
 * three dialog methods, and the current recorder is kept in another.
 */
package com.ixlaren.memobile.fragment.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.zxing.decode.QrCodeDecoder;
import com.google.zxing.Result;
import com.ixlaren.annotations.aspect.MPermission;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.http.Utils;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.address.transfer.TransferSelectMemberMainActivity;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentDelegate;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.map.activity.LocationMapViewActivity;
import com.ixlaren.memobile.activity.map.activity.LocationPOIActivity;
import com.ixlaren.memobile.activity.videorecord.VideoRecordActivity;
import com.ixlaren.memobile.activity.webview.WebViewJSActivity;
import com.ixlaren.memobile.aip.AipEditActivity;
import com.ixlaren.memobile.aip.AipNewFileManager;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.filepicker.activity.FilePickerManager;
import com.ixlaren.memobile.fingerprint.FingerprintVerifyActivity;
import com.ixlaren.memobile.fragment.address.bean.SelectBean;
import com.ixlaren.memobile.fragment.address.select.SelectMemberContract;
import com.ixlaren.memobile.fragment.address.select.SelectMemberFragment;
import com.ixlaren.memobile.image.request.CommonImageDownloadBuilder;
import com.ixlaren.memobile.manager.FileOpenManager;
import com.ixlaren.memobile.manager.VoicePlayerManager;
import com.ixlaren.memobile.manager.VoiceRecordManager;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.UIThreadUtil;
import com.ixlaren.memobile.utils.file.FileIntentUtils;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.dialog.BottomMenuDialog;
import com.ixlaren.memobile.view.dialog.MyDialog;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBarListener;
import com.ixlaren.memobile.watermark.LocInfo;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultProgressListener;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.oaoperation.service.impl.AssetsCacheInterceptor;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.nereo.multi_image_selector.bean.MediaBean;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 包含web功能的fragment基类 <p/>
 * 注入JavaScript时，<p/>
 * 注入文件名称：WebViewJavascriptBridge.js<p/>
 */

public abstract class WebViewJSBaseFragment<P extends WebViewPresenter> extends WebViewBaseFragment<P> implements WebViewContract.IWebViewView<P> {

    /**
     * Request code for chooseImages; the selector result reaches the presenter through
     * onActivityResult.
     */
    public static final int IMAGE_CHOOSE_REQUEST_CODE = 34;

    /**
     * Request code for openImageSelector; the result is handled by the presenter, like every other
     * activity result here.
     */
    public static final int IMAGE_SELECT_REQUEST_CODE = 17;

    /**
     * Startup bundle key read in parseStartupArguments. When true, the bridge script is injected
     * after every successful page, whatever its URL.
     */
    public static final String JS_INJECT_REQUIRED_GLOBALLY = "js_inject_required_globally";

    private static final int REQUEST_SHARE_FILE = 618;

    /**
     * Request code for the system camera in openCamera; the photo is written to the path kept in
     * mCameraPhotoPath.
     */
    public static final int WHAT_CAMERA = 609;//调用照相

    /*拍照和Video*/
    public static final int SMALL_VIDEO_AND_TAKE_PHOTO_REQUEST_CODE = 913;


    /**
     * Set by reloadUrl when it retries a failed URL and consumed by the next onPageFinished, which
     * clears the back history once. Volatile because it is written outside the WebView's own
     * callbacks.
     */
    private volatile boolean mClearWebHistory;
    /**
     * Name of the page function called when playback finishes; it stays empty until
     * saveAutoStopPlayMethod sets it.
     */
    private String mAutoStopPlayMethod = "";//语音播放结束回调
    /**
     * Page function told about a recording that the 60-second timer in startVoiceRecord ends on
     * its own; set by saveAutoStopRecordMethod.
     */
    private String mAutoStopRecordMethod = "";
    /**
     * Single dialog shared by showLocateDialog, showMakeFileDialog and showLoadingDialog. Hiding
     * it dismisses it and sets it to null, so the next show builds a new one; a show call may
     * instead reuse a dialog built by another of these methods.
     */
    private CustomDialog mDialog;
    /**
     * Copied from the startup bundle under JS_INJECT_REQUIRED_GLOBALLY; defaults to false.
     */
    private boolean mLoadJsGlobally;
    /**
     * Recomputed from the loadjs query parameter on every programmatic load. Pages reached by
     * in-page navigation keep the value from the last loadUrl call.
     */
    private boolean mLoadJsBeforeRequest;
    /**
     * Absolute path of the photo file requested by the latest openCamera call.
     */
    private String mCameraPhotoPath;
    /**
     * Recorder of the latest startVoiceRecord call; each call replaces it.
     */
    VoiceRecordManager mVoiceRecordManager;
    /**
     * Last payload parsed by webViewCallBackToJS; the UI-thread runnable serialises it again
     * before sending it to the page.
     */
    JSONArray retJSONarr;
    JSONObject retJSONObj;
    String mAudioSavePath;//语音临时保存目录
    /**
     * URL of the most recent load error that was not the reload page. reloadUrl retries it, and a
     * page that finishes without a recorded failure clears it.
     */
    private String mLastFailedUrl = "";
    /**
     * 本地网页重新加载路径
     */
    private final String mLocalRefreshUrl = "file:///android_asset/reload-page/reload-page.html";

    /**
     * Lets the presenter find the photo taken by openCamera when the camera result comes back.
     */
    public String getmCameraPhotoPath() {
        return mCameraPhotoPath;
    }

    @Override
    protected void parseStartupArguments(Bundle bundle) {
        super.parseStartupArguments(bundle);
        if (bundle != null) {
            // A missing key or a null bundle leaves global injection off.
            mLoadJsGlobally = bundle.getBoolean(JS_INJECT_REQUIRED_GLOBALLY, false);
        }
    }


    private void loadLocalRefreshUrl(int errorCode, String errorDescription, String loadingUrlButError) {
        loadUrl(mLocalRefreshUrl + String.format(Locale.US, "?url=%s&code=%d&msg=%s", loadingUrlButError, errorCode, errorDescription));
    }

    /**
     * 初始化Web视图
     *
     * @param webView 待初始化的webView
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initWebView(final WebView webView) {
        // The base setup runs first; then the presenter is registered as a JavaScript object named
        // _androidDeviceUtils that page scripts can call.
        super.initWebView(webView);
        webView.addJavascriptInterface(getIPresenter(), "_androidDeviceUtils");
        webView.setWebViewClient(new WebViewClient() {
            private final SimpleDateFormat gmtDateFmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            // The bridge script is read once, when the client is created. If it is null, injection
            // is skipped for every page.
            private final String injectJs = FileUtils.getAssetsDirContent(webView.getContext(), "WebViewJavascriptBridge.js");
            private final HashMap<String, String> interceptMimeTypeMap = getMimeType();
            // Maps each failing URL to its error code and description. onReceivedError fills it,
            // and onPageFinished removes the entry and turns it into a redirect to the reload
            // page.
            private final Map<String, Pair<Integer, String>> mFailedOnceUrls = new HashMap<>();
            private final List<String> acceptableSchemes = Arrays.asList("http", "https");

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                indicator.start();
                VLogger.d("WebViewClient onPageStarted url:%s", url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL. A null or blank URL stays
                // blocked. The reload page is always allowed, and any other URL loads only if its
                // scheme is http or https. For example, tel:123 yields scheme tel and is blocked
                // with only a log line.
                boolean ignored = true;
                if (!Strings.isBlank(url)) {
                    if (url.contains(mLocalRefreshUrl)) {
                        ignored = false;
                    } else {
                        ignored = !acceptableSchemes.contains(Utils.scheme(url));
                    }
                }

                if (ignored && url != null) {
                    VLogger.d("WebViewClient ignored url is %s", url);
                }
                return ignored;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Web archives are saved only for pages that did not fail and are not the reload
                // page. The file name is the MD5 of the URL, so reloading the same URL overwrites
                // its earlier archive.
                if (!mFailedOnceUrls.containsKey(url) && !url.contains(mLocalRefreshUrl)) {
                    String s = MD5Util.MD5(url);
                    File archiveFile = new File(PathManager.get().getSharableLogDir(), "WebArchive_" + s);
                    webView.saveWebArchive(archiveFile.getAbsolutePath(), false, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            VLogger.d("SavedWebArchive result path =%s", value);
                        }
                    });
                }

                indicator.complete();
                VLogger.d("WebViewClient onPageFinished url:%s ,isFailed:%b", url, mFailedOnceUrls.containsKey(url));

                // Runs once after a retry started by reloadUrl, so entries left from the failed
                // attempt and the reload page are removed from the back stack.
                if (mClearWebHistory) {
                    mClearWebHistory = false;
                    webView.clearHistory();
                }
                // The reload page itself gets no injection, title, cookie or origin handling.
                if (url != null && url.contains(mLocalRefreshUrl)) {
                    return;
                }
                // Removing the entry means a recorded failure causes only one redirect; a later
                // successful finish of the same URL proceeds normally.
                Pair<Integer, String> failedDescription = mFailedOnceUrls.remove(url);
                if (failedDescription != null) {
                    loadLocalRefreshUrl(failedDescription.first, failedDescription.second, url);
                    return;
                }
                // A finish without a recorded failure means the last error no longer applies, so
                // reloadUrl falls back to the current URL.
                mLastFailedUrl = "";
                if ("about:blank".equals(url)) {
                    return;
                }


                // Injection happens if global injection is on, if the last programmatic load asked
                // for it, or if this URL has loadjs=1.
                if (injectJs != null && (mLoadJsGlobally || mLoadJsBeforeRequest || shouldLoadJs(url))) {//注入js
                    VLogger.d("mLoadJsGlobally is " + mLoadJsGlobally + ",mLoadJsBeforeRequest is " + mLoadJsBeforeRequest + "," + "当前url需要注入js文件-》" + url);
                    webView.evaluateJavascript(injectJs, null);
                }
                if (mTopBar != null) {
                    mTopBar.setCenterTextByPosition(0, webView.getTitle());
                }
                // Splits the cookie header into name and value pairs for the presenter. The limit
                // of 2 keeps '=' inside values; for example, "a=1; b=x=y" gives a→"1" and b→"x=y".
                // Keys are trimmed but values are not, and parts without '=' are dropped.
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieAll = cookieManager.getCookie(url);
                if (!StringUtils.isEmpty(cookieAll)) {
                    String[] cookies = cookieAll.split(";");
                    Map<String, String> cookieCache = new HashMap<>();
                    for (String cook : cookies) {
                        String[] cookie = cook.split("=", 2);
                        if (cookie.length > 1) {
                            cookieCache.put(cookie[0].trim(), cookie[1]);
                        }
                    }
                    getIPresenter().setJavaOACookie(cookieCache);
                }
                try {
                    URL urlObject = new URL(url);
                    int urlPort = urlObject.getPort();
                    if (urlPort <= 0) {
                        urlPort = urlObject.getDefaultPort();
                    }
                    String prefixUrl = urlObject.getProtocol() + "://" + urlObject.getHost() + ":" + urlPort;
                    getIPresenter().setPrefixUrl(prefixUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            @Nullable
            @RequiresApi(api = 21)
            private WebResourceResponse try2Intercept(String url) {
                try {
                    String rawPath = CoreApplication.getInstance().getJimInstance(AssetsCacheInterceptor.class).intercept(url);
                    if (rawPath != null) {
                        File file = new File(rawPath);
                        if (file.exists()) {
                            String ext = FileUtils.getExspansion(file.getName());
                            String mimeType = interceptMimeTypeMap.get(ext);
                            if (mimeType != null) {
                                Date now = new Date();
                                Map<String, String> responseHeaders = new HashMap<>();
                                responseHeaders.put("Cache-Control", "max-age=0");
                                responseHeaders.put("Date", gmtDateFmt.format(now));
                                responseHeaders.put("Last-Modified", gmtDateFmt.format(file.lastModified() - 1000));
                                return new WebResourceResponse(mimeType, "UTF-8", 200, "ok",
                                        responseHeaders, new FileInputStream(file));
                            }
                        }
                    }

                } catch (Exception ex) {
                    VLogger.e(ex, "try2Intercept web resource exception...url is" + url);
                }
                return null;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown. No failure is
                // recorded for the reload page here.
                handler.cancel();
                VLogger.e("WebViewClient onReceivedSslError : %s", error.toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                VLogger.e("WebViewClient onReceiveError of url: %s ,errorCode: %d ,description: %s", failingUrl, errorCode, description);
                // Errors on the reload page are not recorded; otherwise a failing reload page
                // would redirect to itself again and again.
                if (failingUrl == null || failingUrl.contains(mLocalRefreshUrl)) {
                    return;
                }
                mLastFailedUrl = failingUrl;
                VLogger.e("WebViewClient onReceiveError of url: %s ,errorCode: %d ,description: %s", failingUrl, errorCode, description);
                // Only recorded here; the redirect happens in onPageFinished for the same URL.
                mFailedOnceUrls.put(failingUrl, Pair.create(errorCode, description));
            }
        });
    }

    @Override
    public void reloadUrl() {
        // A failed URL is retried first, and the history clear is armed for that retry. Otherwise
        // the WebView's current URL is reloaded; with no WebView, loadUrl receives null.
        String url = mLastFailedUrl;
        if (!Strings.isBlank(url)) {
            mClearWebHistory = true;
        } else if (mWebv != null) {
            url = mWebv.getUrl();
        } else {
            url = null;
        }
        if (url != null) {
            VLogger.d("Reload url:%s", url);
        }
        loadUrl(url);
    }

    @Override
    protected void loadUrl(String url, String content, boolean startup) {
        // Must run before the base load so that onPageFinished sees the flag for this URL.
        mLoadJsBeforeRequest = shouldLoadJs(url);
        super.loadUrl(url, content, startup);
    }

    private boolean shouldLoadJs(String url) {
        if (url == null) {
            return false;
        }
        String lowerCaseKey = url.toLowerCase();
        HttpUrl httpUrl = HttpUrl.parse(lowerCaseKey);
        boolean loadJs = httpUrl != null;
        if (loadJs) {
            String loadJsValue = httpUrl.queryParameter("loadjs");
            loadJs = "1".equalsIgnoreCase(loadJsValue);
        }
        return loadJs;
    }

    @Override
    public boolean onBackPressed() {
        // Compares mUrl with the bare reload page address by exact match only. On a match, back is
        // not consumed here.
        if (TextUtils.equals(mLocalRefreshUrl, mUrl)) {
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * mime映射表
     *
     * @return map
     */
    private HashMap<String, String> getMimeType() {
        // Keys include the leading dot of the file extension.
        HashMap<String, String> map = new HashMap<>();
        map.put(".js", "application/x-javascript");
        map.put(".css", " text/css");
        map.put(".html", "text/html");
        map.put(".htm", "text/html");
        map.put(".png", "image/png");
        map.put(".jpg", "image/jpeg");
        map.put(".jpeg", "image/jpeg");
        map.put(".json", "text/json");
        map.put(".svg", "image/svg+xml");
        map.put(".eot", "application/octet-stream");
        map.put(".woff", "application/octet-stream");
        map.put(".ttf", "application/octet-stream");
        map.put(".gif", "image/gif");
        return map;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Prepares the signature drawing manager with the host activity before newAIPFile can pop
        // it up.
        AipNewFileManager.get().init(getActivity());
    }

    @Override
    protected void initListener() {
        // Only the first left button is handled: it closes the hosting WebViewJSActivity, or pops
        // this fragment off the delegate's back stack in any other host.
        mTopBar.setNavigationBarListener(new NavigationBarListener() {
            @Override
            public void onClick(ViewGroup containView, NavigationBar.Location location) {
                switch (location) {
                    case LEFT_FIRST:
                        if (getActivity() instanceof WebViewJSActivity) {
                            getActivity().finish();
                        } else {
                            mDelegate.popBackStack();
                        }
                        break;
                }
            }
        });
    }


    @Override
    protected void fragmentVisibleChange(boolean isVisible) {

    }

    @Override
    public void showLocateDialog(boolean isShown) {
        // Reuses whatever dialog is in mDialog, even one built by another dialog method. Hiding
        // assumes a dialog exists, and one is created just before being dismissed if none does.
        if (mDialog == null) {
            mDialog = new CustomDialog(getActivity(), false, true, true, getActivity().getString(R.string.is_locating), false, null, false, null);
        }
        if (isShown) {
            mDialog.show();
        } else {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void openLocationSetting() {
        ToastUtils.showShort(getActivity().getString(R.string.check_has_opened_location));
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    @Override
    public void showMakeFileDialog(boolean isShown) {
        // Showing builds a loading dialog that ignores outside touches, or retitles and reshows
        // the existing one. Hiding with no dialog does nothing.
        if (isShown) {
            if (mDialog == null) {
                mDialog = DialogManager.buildLoadingDialog(getActivity(), getActivity().getString(R.string.is_making_file));
                mDialog.getDialog().setCanceledOnTouchOutside(false);
                mDialog.show();
            } else {
                DialogManager.setLoadingDialogTips(mDialog, getActivity().getString(R.string.is_making_file));
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        } else {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    @Override
    public void showLoadingDialog(final boolean isShown, final String tips) {
        // A show request with null tips does nothing. The work always runs on the UI thread,
        // directly when already there and posted otherwise.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isShown) {
                    if (tips != null) {
                        if (mDialog == null) {
                            mDialog = DialogManager.buildLoadingDialog(getActivity(), tips);
                            mDialog.getDialog().setCanceledOnTouchOutside(false);
                            mDialog.show();
                        } else {
                            DialogManager.setLoadingDialogTips(mDialog, tips);
                            if (!mDialog.isShowing()) {
                                mDialog.show();
                            }
                        }
                    }
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }
        };
        if (UIThreadUtil.isInUIThread()) {
            runnable.run();
        } else {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void showToast(String tips) {
        ToastUtils.showShort(tips);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, including camera, selectors, map and verification screens, is
        // passed to the presenter after the base handling.
        getIPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finishActivity() {
        // A WebViewJSActivity host is finished. Otherwise the fragment is popped through the
        // delegate, and the activity is finished only when there is no delegate.
        if (getActivity() instanceof WebViewJSActivity) {
            getActivity().finish();
        } else if (mDelegate != null) {
            mDelegate.popBackStack();
        } else {
            getActivity().finish();
        }
    }


    /**
     * The movable flag picks both the intent extra and the request code, so the presenter can tell
     * the two map modes apart in onActivityResult. handlerName travels with the intent.
     */
    @MPermission(permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    @Override
    public void openMapLocationWithPOI(boolean movable, String handlerName) {
        Intent intent = new Intent(getContext(), LocationPOIActivity.class);
        intent.putExtra("handlerName", handlerName);
        if (!movable) {
            intent.putExtra("movable", false);
            startActivityForResult(intent, LocationPOIActivity.UNMOVABLE_REQUEST_CODE);
        } else {
            intent.putExtra("movable", true);
            startActivityForResult(intent, LocationPOIActivity.MOVABLE_REQUEST_CODE);
        }

    }

    @MPermission(permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    @Override
    public void openMapWithLocation(JSONObject data) {
        // Null data opens nothing. A missing latitude, longitude or title throws JSONException,
        // which is caught, and no map is opened.
        if (data != null) {
            try {
                String latitude = data.getString("latitude");
                String longitude = data.getString("longitude");
                String title = data.getString("title");
                Intent intent = new Intent(getActivity(), LocationMapViewActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("address", title);
                intent.putExtra("isSetlocationt", true);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void openImageSelector(int count) {
        // Multi-select without a camera tile, limited to count images.
        me.nereo.multi_image_selector.MultiImageSelector.create().multi().showCamera(false).count(count).start(this, IMAGE_SELECT_REQUEST_CODE);
    }

    @Override
    public void openFileSelector(int count) {
        // The file picker result comes back through onActivityResult with the picker's own request
        // code.
        FilePickerManager.get().start(this, count);
    }

    @Override
    public void chooseImages(int count) {
        me.nereo.multi_image_selector.MultiImageSelector.create().multi().showCamera(false).count(count).start(this, IMAGE_CHOOSE_REQUEST_CODE);
    }


    @MPermission(permissions = "android.permission.CAMERA")
    @Override
    public void openCamera() {
        // Photo name is the current time in milliseconds plus .jpg, in the AppFile directory,
        // which is created if missing. Any exception while building the intent shows a toast
        // instead of opening the camera.
        String tempPath = PathManager.get().getDirByResType(ResourceType.AppFile, false);
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(tempPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            this.mCameraPhotoPath = tempPath + "/" + System.currentTimeMillis() + ".jpg";
            File mCurrentPhotoFile = new File(this.mCameraPhotoPath);
            if (mCurrentPhotoFile.exists()) {
                mCurrentPhotoFile.mkdirs();
            }
            Uri imageFilePath = FileIntentUtils.uriForFile(getActivity(), mCurrentPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
            startActivityForResult(intent, WHAT_CAMERA);
        } catch (Exception e) {
            ToastUtils.showShort("您的相机暂时无法使用！");
        }
    }

    @MPermission(permissions = "android.permission.CAMERA")
    @Override
    public void openLocationWaterMarksCamera(String location, String userName) {
        // Video and photos go to separate raw directories. The watermark gets the time as HH:mm,
        // for example 09:05, and the date with the weekday, both formatted in the default locale.
        String videoSaveDirPath = PathManager.get().getRawDir(MsgType.SMALL_VIDEO);
        String imageSaveDirPath = PathManager.get().getRawDir(MsgType.IMG);
        LocInfo info = new LocInfo();
        Date now = new Date();
        SimpleDateFormat timeF = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateF = new SimpleDateFormat("yyyy.MM.dd  E");
        info.setTime(timeF.format(now));
        info.setDate(dateF.format(now));
        info.setLocStr(location);
        info.setUserName(userName);
        VideoRecordActivity.startWithLocation(this, videoSaveDirPath, imageSaveDirPath, info, SMALL_VIDEO_AND_TAKE_PHOTO_REQUEST_CODE);
    }


    @Override
    public void optCameraOrImages() {
        // Index 0 opens the camera, and index 1 opens the album with up to 9 images. The dialog
        // closes before either is started.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] opts = {"拍照", "本地相册"};
        builder.setSingleChoiceItems(opts, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    openCamera();
                } else if (which == 1) {
                    chooseImages(9);
                }

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void openContactSelector(final String callBackFunName, JSONObject data) {
        // Type "U" selects users and "D" departments, with multiple choice from the multiple flag.
        // Any other type, including a missing one (optString gives ""), selects both with multiple
        // choice. A null data object throws here.
        String type = data.optString("type");
        boolean multiple = data.optBoolean("multiple");
        JSONArray selectedUsers = data.optJSONArray("selectedUsers");
        JSONArray selectedDepartments = data.optJSONArray("selectedDepartments");
        Bundle bundle = new Bundle();
        if (type.equals("U")) {
            bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.GET_USER.toString());
            if (multiple) {
                bundle.putBoolean("select_user_is_muti", true);
            } else {
                bundle.putBoolean("select_user_is_muti", false);
            }
            bundle.putBoolean("select_department_is_muti", false);
        } else if (type.equals("D")) {
            bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.GET_DEPARTMENT.toString());
            if (multiple) {
                bundle.putBoolean("select_department_is_muti", true);
            } else {
                bundle.putBoolean("select_department_is_muti", false);
            }

            bundle.putBoolean("select_user_is_muti", false);
        } else {
            bundle.putString("selectType", SelectMemberContract.SelectTypeEnum.GET_USER_AND_DEAPRTMENT.toString());
            bundle.putBoolean("select_user_is_muti", true);
            bundle.putBoolean("select_department_is_muti", true);
        }
        // A user entry that throws JSONException is skipped. The department loop below still adds
        // an empty bean for an entry that fails.
        if (selectedUsers != null && selectedUsers.length() > 0) {
            List<SelectBean> userList = new ArrayList<>();
            for (int i = 0; i < selectedUsers.length(); i++) {
                try {
                    JSONObject selectedUser = (JSONObject) selectedUsers.get(i);
                    SelectBean item = new SelectBean();
                    item.setId(selectedUser.optString("userId"));
                    item.setTitle(selectedUser.optString("userName"));
                    userList.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            bundle.putSerializable("selected_user_list", (Serializable) userList);
        }
        if (selectedDepartments != null && selectedDepartments.length() > 0) {
            List<SelectBean> mSelectedDepartMent = new ArrayList<>();
            for (int i = 0; i < selectedDepartments.length(); i++) {
                SelectBean addressPersonBean = new SelectBean();
                try {
                    JSONObject selectedDepartment = (JSONObject) selectedDepartments.get(i);
                    addressPersonBean.setId(selectedDepartment.optString("departmentId"));
                    addressPersonBean.setTitle(selectedDepartment.optString("departmentName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSelectedDepartMent.add(addressPersonBean);
            }
            bundle.putSerializable("selected_department_list", (Serializable) mSelectedDepartMent);
        }
        SelectMemberFragment fragment = new SelectMemberFragment();
        fragment.setOnSelectCallBack(new SelectMemberContract.OnSelectCallBack() {
            @Override
            public void callBackSelectedList(List<SelectBean> groups, List<SelectBean> users, FragmentDelegate delegate) {
                delegate.popBackStack();
                JSONObject resultData = new JSONObject();
                try {
                    if (users != null && users.size() > 0) {
                        JSONArray usersArr = new JSONArray();
                        for (SelectBean user : users) {
                            JSONObject obj = new JSONObject();
                            obj.put("userName", user.getTitle());
                            obj.put("userId", user.getId());
                            usersArr.put(obj);
                        }
                        resultData.put("users", usersArr);
                    }
                    if (groups != null && groups.size() > 0) {
                        JSONArray groupsArr = new JSONArray();
                        for (SelectBean bean : groups) {
                            JSONObject object = new JSONObject();
                            object.put("departmentId", bean.getId());
                            object.put("departmentName", bean.getTitle());
                            groupsArr.put(object);
                        }
                        resultData.put("departments", groupsArr);
                    }
                    uiWebViewCallBackToJS(callBackFunName, resultData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void backPress(FragmentDelegate delegate) {
                // Backing out of the selector just pops it; the page gets no callback.
                delegate.popBackStack();
            }
        });
        // Opened on the activity's back stack, so the callbacks above receive that stack's
        // delegate to close it.
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation().toFragment(fragment).bundle(bundle).start(getActivity());
    }

    @Override
    public void openFile(final File file) {
        // A null or missing file is ignored without telling the page. Opening always happens on
        // the UI thread.
        if (file != null && file.exists()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    FileOpenManager.get().openFile(getActivity(), file);
                }
            };
            if (UIThreadUtil.isInUIThread()) {
                runnable.run();
            } else {
                getActivity().runOnUiThread(runnable);
            }

        }
    }

    @Override
    public void editAIPFile(final String funcName, final String filePath) {
        // Starts the editor for the given path; its result is handled through the activity rather
        // than this fragment.
        AipEditActivity.startForResult(getActivity(), filePath);
    }

    @Override
    public void newAIPFile(final String funcName, final String url) {
        // On Android 6 and newer without the overlay permission, this opens the permission
        // settings and shows a toast; nothing is drawn, so the page must call again. Otherwise the
        // drawing is saved as handseal.png in the public directory and passed to the presenter for
        // upload with funcName and url.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            startActivity(intent);
            ToastUtils.showShort("请开启悬浮窗权限！");
        } else {
            AipNewFileManager.get().setOnDrawListener(new AipNewFileManager.OnDrawListener() {
                @Override
                public void onFinishDraw(final String saveFilePath) {
                    getIPresenter().uploadAipImageFile(funcName, saveFilePath, url);
                }
            }).setSavePath(PathManager.get().getPublicDirPath() + File.separator + "handseal.png").popup();
        }
    }

    @Override
    public void showCircleInfos(int news, int message, boolean update) {

    }

    @Override
    public void obtainCircleNewsFail(Throwable error) {
    }


    @Override
    public void previewImages(JSONObject data) {
        // Expects "urls" (an array of objects each with url and id) and "current". Any missing key
        // throws, the exception is caught, and no browser opens. The local path of each image is
        // the app resource directory plus its id.
        try {
            final ArrayList<MediaBean> images = new ArrayList<MediaBean>();
            JSONArray urls = (JSONArray) data.get("urls");
            final String current = data.getString("current");
            int currentIndex = 0;
            for (int i = 0; i < urls.length(); i++) {
                MediaBean bean = new MediaBean();
                JSONObject urldata = urls.getJSONObject(i);
                String url = urldata.getString("url");
                bean.setUrl(url);
                String id = urldata.getString("id");
                String path = PathManager.get().getAppResDir() + File.separator + id;
                // The last url equal to current wins. With no match, browsing starts at index 0.
                if (current.equals(url)) {
                    currentIndex = i;
                }
                bean.setPath(path);
                bean.setTag(id);
                bean.setType("image");
                images.add(bean);
            }
            final int finalCurrentIndex = currentIndex;
            me.nereo.multi_image_selector.browser.ImageBrowser.Builder.create().withControl(new me.nereo.multi_image_selector.browser.ImageBrowser.ImageControl() {
                @Override
                public void preImageBrowse(ViewPager vp, List<MediaBean> beans,
                                           int position) {
                    // Moves the pager to the requested image before browsing starts.
                    vp.setCurrentItem(finalCurrentIndex);
                }

                @Override
                public boolean shouldLoadOutSide(MediaBean mediaBean) {
                    return true;
                }

                @Override
                public void loadImage(MediaBean bean, final me.nereo.multi_image_selector.view.PreviewItemView view) {
                    ImageLoadOption.Builder builder = new ImageLoadOption.Builder();
                    builder.fitCenter();
                    ImageLoadOption option = builder.build();
                    CommonImageDownloadBuilder commonImageDownloadBuilder = new CommonImageDownloadBuilder();
                    // The cache key is the URL without its accessToken parameter, so the same
                    // image stays cached when the token changes.
                    commonImageDownloadBuilder.url(bean.getUrl())
                            .overrideCacheKeyword(getCacheKeyOfUrl(bean.getUrl()))
                            .dlType(DlType.URL)
                            .listener(new DefaultProgressListener<File>() {
                                @Override
                                public void onProgress(long bytesRead, long contentLength) {
                                    super.onProgress(bytesRead, contentLength);
                                    // Progress is a percentage; for example, 512 of 2048 bytes
                                    // gives 25. An unknown or zero length shows 0.
                                    double percent = (double) bytesRead / (double) contentLength;
                                    view.setProgress(contentLength > 0 ? (int) (percent * 100) : 0);
                                }
                            })
                            .resourceType(ResourceType.AppImg)
                            .into(view.getPhotoView())
                            .option(option)
                            .build()
                            .load();
                }

                @Override
                public void cancelImageLoad(MediaBean mediaBean, me.nereo.multi_image_selector.view.PreviewItemView view) {

                }
            }).withAction(new me.nereo.multi_image_selector.browser.ImageBrowser.ItemActionListener() {
                @Override
                public boolean onAction(final MediaBean bean, final me.nereo.multi_image_selector.view.PreviewItemView view, final Activity activity) {
                    // The menu starts with two items; the QR item is added only after a successful
                    // decode in the background.
                    final BottomMenuDialog parentView = new BottomMenuDialog(activity);
                    final ArrayList<String> items = new ArrayList<>();
                    items.add(getString(R.string.save_image));
                    items.add(getString(R.string.send_to_friend));
                    final MyDialog dialog = new MyDialog(activity, true, true);
                    // One-element array so the click listener and the decode task can share the
                    // decoded text.
                    final String[] qrUrl = new String[1];
                    final View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Items are told apart by their tag, which equals the item text.
                            if (view.getTag().equals(getString(R.string.save_image))) {
                                CommonModel model = new CommonModel();
                                // Looks up the downloaded copy by cache key. If it is missing, a
                                // toast is shown; otherwise it is copied to public storage.
                                Resource resource = model.findResourceByUrl(getCacheKeyOfUrl(bean.getUrl()), ResourceType.AppImg);
                                if (resource == null) {
                                    ToastUtils.showShort("该文件已经被删除!");
                                } else {
                                    model.saveAsPublic(resource.getFile(), new ActionListener<File>() {
                                        @Override
                                        public void onResponse(final File resultData) {
                                            ToastUtils.showShort("图片已保存到：" + resultData.getAbsolutePath());
                                            Context context = CoreApplication.getAppContext();
                                            if (context != null) {
                                                // The media scan broadcast lets gallery apps see the
                                                // saved copy.
                                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(resultData)));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable error) {
                                            ToastUtils.showShort(error.getMessage());
                                        }
                                    });
                                }
                            } else if (view.getTag().equals(getString(R.string.send_to_friend))) {
                                // Sending needs a non-empty cache key, a resource record and an
                                // existing regular file; a failure at any step shows the same
                                // toast and keeps the dialog open.
                                String realUrl = getCacheKeyOfUrl(bean.getUrl());
                                if (TextUtils.isEmpty(realUrl)) {
                                    showToast("图片未下载或下载失败，无法发送给朋友");
                                    return;
                                }
                                Resource resource = new CommonModel().findResourceByUrl(realUrl, ResourceType.AppImg);
                                if (resource == null) {//如果当前图片未下载
                                    showToast("图片未下载或下载失败，无法发送给朋友");
                                    return;
                                } else {//图片已经在本地缓存
                                    File file = resource.getFile();
                                    if (file == null || !file.exists() || !file.isFile()) {
                                        showToast("图片未下载或下载失败，无法发送给朋友");
                                        return;
                                    }
                                    SimpleMap attachmentInfo = new SimpleMap();
                                    attachmentInfo.put("path", resource.getFile().getAbsolutePath());
                                    attachmentInfo.put("original", false);
                                    Intent intent = new Intent(getContext(), TransferSelectMemberMainActivity.class);
                                    intent.putExtra("mode", 17);
                                    intent.putExtra("send_message_type", MsgType.IMG);
                                    intent.putExtra("message_attachment_info", attachmentInfo);
                                    activity.startActivity(intent);
                                }
                            } else if (view.getTag().equals(getString(R.string.recognise_QR_code))) {
                                // 当前网页所在服务器的地址在带JS接口的网页中打开，其他地址交给系统浏览器
                                if (getIPresenter().isPrefixHost(qrUrl[0])) {
                                    Intent intent = new Intent(activity, WebViewJSActivity.class);
                                    intent.putExtra("web_load_url", qrUrl[0]);
                                    intent.putExtra("web_topbar_visible", true);
                                    activity.startActivity(intent);
                                } else {
                                    try {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qrUrl[0])));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            dialog.dismiss();
                        }
                    };
                    parentView.addSelectItem(items, onClickListener);
                    // 在后台识别图片中的二维码，识别成功后追加菜单项
                    final Subscription subscribe = Observable.create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            // Emits only after a successful decode and never completes, so the
                            // menu is rebuilt only when a QR code is found. Decoding runs on the
                            // IO scheduler, and the menu is updated on the main thread.
                            Resource resource = new CommonModel().findResourceByUrl(getCacheKeyOfUrl(bean.getUrl()), ResourceType.AppImg);
                            if (resource != null) {
                                File file = resource.getFile();
                                if (file != null && file.exists() && file.isFile()) {
                                    Result result = QrCodeDecoder.decodeFromPath(file.getAbsolutePath());
                                    if (result != null) {
                                        qrUrl[0] = result.toString();
                                        items.add(getString(R.string.recognise_QR_code));
                                        subscriber.onNext(null);
                                    }
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Passes the full list again, now ending with the QR item.
                            parentView.addSelectItem(items, onClickListener);
                        }
                    });
                    // Unsubscribing when the menu closes stops a late decode result from updating
                    // the dismissed menu.
                    dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            subscribe.unsubscribe();
                        }
                    });

                    dialog.setBodyView(parentView);
                    dialog.showListDialog();
                    // Returns false after showing its own menu.
                    return false;
                }
            }).withImages(images).withUnselected(true).withAnimation(true).startFromFragment(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCacheKeyOfUrl(String url) {
        String s;
        if (url == null) {
            s = null;
        } else {
            s = url;
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed != null) {
                s = parsed.newBuilder().removeAllQueryParameters("accessToken").build().toString();
            }
        }
        return s;
    }

    @Override
    public void startVoiceRecord() {
        // Each call replaces the recorder. The listener is set after recording starts, and it
        // reports an automatic stop to mAutoStopRecordMethod with localId and whole seconds; for
        // example, 59500 ms gives 59.
        mVoiceRecordManager = new VoiceRecordManager();
        mVoiceRecordManager.setDirPath(PathManager.get().getRawDir(MsgType.AUDIO));
        //开始录音
        mVoiceRecordManager.startRecording();
        mVoiceRecordManager.setOnRecordListener(new VoiceRecordManager.OnRecordListener() {
            @Override
            public void onTick(long maxRecordMillisecond, long millisUntilFinished, MediaRecorder recorder) {

            }

            @Override
            public void onFinishedRecord(boolean isActive, String audioPath, long millisecond) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("localId", audioPath);
                    obj.put("duration", (int) (millisecond / 1000));
                    uiWebViewCallBackToJS(mAutoStopRecordMethod, obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String reason) {

            }
        });
        // The timer ends a recording after 60 seconds, but only if no newer startVoiceRecord call
        // has replaced the recorder in the meantime.
        final VoiceRecordManager recordManager = mVoiceRecordManager;
        CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (recordManager == mVoiceRecordManager) {
                    mVoiceRecordManager.finishRecord();
                }
            }
        };
        timer.start();
    }

    @Override
    public void stopVoiceRecord(final String callBackFunName) {
        // Swaps in a listener so the finished recording is reported to the caller's function
        // instead of the auto-stop one. With no recorder, nothing is sent.
        if (mVoiceRecordManager != null) {
            mVoiceRecordManager.setOnRecordListener(new VoiceRecordManager.OnRecordListener() {
                @Override
                public void onTick(long maxRecordMillisecond, long millisUntilFinished, MediaRecorder recorder) {

                }

                @Override
                public void onFinishedRecord(boolean isActive, String audioPath, long millisecond) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("localId", audioPath);
                        obj.put("duration", (int) (millisecond / 1000));
                        uiWebViewCallBackToJS(callBackFunName, obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String reason) {

                }
            });
            mVoiceRecordManager.finishRecord();
        }
    }


    @Override
    public void playVoiceRecord(final String callBackFunName, File file) {
        try {
            final JSONObject obj = new JSONObject();
            // The page first gets {"localId":path} at once. When playback completes, the same
            // object goes to mAutoStopPlayMethod. A null file throws, which is caught, and nothing
            // is sent.
            obj.put("localId", file.getAbsolutePath());
            uiWebViewCallBackToJS(callBackFunName, obj.toString());
            VoicePlayerManager.get().startVoice(file, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    uiWebViewCallBackToJS(mAutoStopPlayMethod, obj.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumePlayVoiceRecord(final String callBackFunName) {
        // Resumes whatever the shared player paused; the callback name is not used.
        VoicePlayerManager.get().resumeVoice();
    }

    @Override
    public void pausePlayVoiceRecord() {
        VoicePlayerManager.get().pauseVoice();
    }

    @Override
    public void stopPlayVoiceRecord() {
        VoicePlayerManager.get().stopVoice();
    }

    @Override
    public void saveAutoStopPlayMethod(String callBackFunName) {
        // Stored for later completions; an empty name is passed through as is.
        mAutoStopPlayMethod = callBackFunName;
    }

    @Override
    public void saveAutoStopRecordMethod(String callBackFunName) {
        mAutoStopRecordMethod = callBackFunName;
    }

    @Override
    public void verifyFingerPrint(String callBackFunName, boolean isSupportCancelBtn, boolean isSupportForgetPwd) {
        // The verification result comes back through onActivityResult to the presenter, which uses
        // callBackFunName.
        FingerprintVerifyActivity.startForResult(this, callBackFunName, isSupportCancelBtn, isSupportForgetPwd);
    }

    @Override
    public void verifyGesture(String callBackFunName, boolean isSupportCancelBtn, boolean isSupportForgetPwd) {
        // Same flow as fingerprint verification, using the gesture screen.
        GestureVerifyActivity.startForResult(this, callBackFunName, isSupportCancelBtn, isSupportForgetPwd);
    }

    /**
     * WebView调用JS的某个方法，并回调数据
     *
     * @param funcName   H5网页的回调方法
     * @param jsonResult 回调数据
     */
    @Override
    public void webViewCallBackToJS(final String funcName, final String jsonResult) {
        try {
            final String callBackJSFun = funcName;
            // A payload starting with "[" is parsed as an array, and anything else as an object.
            // Both are sent as quoted JavaScript string literals. For example, name cb with
            // {"a":1} runs WebViewJavascriptBridge._handleMessageFromAndroid("cb","{\"a\":1}").
            if (jsonResult.startsWith("[")) {
                retJSONarr = new JSONArray(jsonResult);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsonString = retJSONarr.toString();
                        String js = "WebViewJavascriptBridge._handleMessageFromAndroid(" + JSONObject.quote(callBackJSFun) + "," + JSONObject.quote(jsonString) + ")";
                        mWebv.evaluateJavascript(js, null);
                        VLogger.d("回调网页Js内容为:" + js);
                    }
                });
            } else {
                retJSONObj = new JSONObject(jsonResult);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsonString = retJSONObj.toString();
                        String js = "WebViewJavascriptBridge._handleMessageFromAndroid(" + JSONObject.quote(callBackJSFun) + "," + JSONObject.quote(jsonString) + ")";
                        mWebv.evaluateJavascript(js, null);
                        VLogger.d("回调网页Js内容为:" + js);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // When parsing fails, the raw payload is quoted and sent as is, on the calling thread
            // instead of through runOnUiThread.
            String js = "WebViewJavascriptBridge._handleMessageFromAndroid(" + JSONObject.quote(funcName) + "," + JSONObject.quote(jsonResult) + ")";
            mWebv.evaluateJavascript(js, null);
            VLogger.d("回调网页Js异常内容为:" + js);
        }
    }

    @Override
    public void uiWebViewCallBackToJS(final String funcName, final String jsonResult) {
        // A detached fragment drops the callback. Otherwise it is posted to the UI thread, where
        // webViewCallBackToJS posts the evaluation once more.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webViewCallBackToJS(funcName, jsonResult);
                }
            });
        }
    }

}
