/*
 * Opens a third-party app described by an ExternalApp and, when it is not installed, falls back to
 * the app's download strategy. handleExternalApp first looks for a launch intent; if it finds one,
 * it copies the extra parameters into it and starts it. Otherwise the strategy's request code
 * picks one of three paths: show the URL in a WebViewJSFragment, download the APK from the URL
 * with its params appended, or POST to that URL and read the real download address out of the JSON
 * reply before downloading. A finished download is opened through a file intent, and a failed
 * activity start ends in the same error toast.
 */
package com.ixlaren.memobile.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.common.util.UuidUtils;
import com.ixlaren.http.convert.StringConvert;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;
import com.ixlaren.memobile.fragment.webview.WebViewJSFragment;
import com.ixlaren.memobile.plugins.bean.ExternalApp;
import com.ixlaren.memobile.upgrade.DownloadUtils;
import com.ixlaren.memobile.utils.AppUtil;
import com.ixlaren.memobile.utils.DialogProgressListener;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.file.FileIntentUtils;
import com.ixlaren.memobile.utils.json.JSONUtil;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultProgressListener;
import com.ixlaren.resource.ResourceType;

import java.io.File;
import java.util.Map;

import okhttp3.HttpUrl;

public class ExternalPluginUtils {
    /**
     * Any exception from adding extras or starting the activity is caught and reported through
     * showAppOpenErrorTips; a non-null failMsg replaces the default message.
     */
    public static void handleExternalApp(Context context, @NonNull ExternalApp externalApp, Map externalParam, String failMsg) {
        Intent intent = AppUtil.findJumpIntent(context, externalApp.getPackageName(), externalApp.getClassName());
        if (intent != null) {
            try {
                PluginUtils.addExternalParam2Intent(externalParam, intent);
                context.startActivity(intent);
            } catch (Exception e) {
                showAppOpenErrorTips(context, failMsg);
            }
        } else {
            ExternalApp.UrlOpenStrategy downloadUrl = externalApp.getDownloadUrl();
            VLogger.d("handleExternalApp UrlOpenStrategy is " + downloadUrl);
            if (downloadUrl != null) {
                String baseUrl = downloadUrl.getUrl();
                if (baseUrl != null) {
                    // 1: open in web view, 2: download directly, 3: request the download url first
                    switch (downloadUrl.getRequest()) {
                        case 1: {
                            openExternalAppUrlWebView(baseUrl, context);
                            // Returning here skips the error toast at the end. That toast is
                            // reached only when the strategy or its URL is null, or when the
                            // request code is not 1, 2 or 3.
                            return;
                        }
                        case 2:
                        case 3: {
                            String url = parseUrl(baseUrl, downloadUrl.getParam());
                            if (url != null) {
                                if (downloadUrl.getRequest() == 2) {
                                    downloadExternalAppUrl(context, url, failMsg);
                                } else {
                                    requestThenDownloadExternalAppUrl(context, url, failMsg, downloadUrl.getResult());
                                }
                                return;
                            }
                            // An unparseable URL is only logged; unlike a missing strategy, it
                            // shows no toast.
                            VLogger.d("handleExternalApp 下载的url非法 url is " + baseUrl);
                            return;
                        }
                    }
                }
            }
            showAppOpenErrorTips(context, failMsg);
        }
    }

    private static void requestThenDownloadExternalAppUrl(Context context, String url, String failMsg, String result) {
        new PostRequest().url(url)
                .enqueue(new StringConvert(), new DialogProgressListener<String>(context, true, new DefaultProgressListener<String>() {
                    @Override
                    public void onResponse(String data) {
                        Map<String, Object> datas = JSONUtil.parseType(data, new TypeToken<Map<String, Object>>(){}.getType());
                        Object key = ParseUtils.parse(datas, result);
                        if (key != null && HttpUrl.parse(key.toString()) != null) {
                            downloadExternalAppUrl(context, key.toString(), failMsg);
                        } else {
                            ToastUtils.show("获取应用下载信息失败!", 0);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        ToastUtils.show("获取应用信息失败，请稍后再试!", 0);
                    }
                }) {
                    @Override
                    protected CustomDialog newDialog() {
                        return DialogManager.buildLoadingDialog(context, "数据请求中...");
                    }

                    // Left empty, so progress callbacks change nothing in this dialog.
                    @Override
                    protected void updateProgress(int progress) { }
                });
    }

    /**
     * Returns null when baseUrl is null or is not an http/https URL that HttpUrl accepts.
     * Otherwise it adds each non-null param as an encoded query parameter, skipping null values,
     * and returns the rebuilt string.
     */
    private @Nullable
    static String parseUrl(String baseUrl, Map<String, Object> param) {
        String url = null;
        if (baseUrl != null) {
            HttpUrl httpUrl = HttpUrl.parse(baseUrl);
            if (httpUrl != null) {
                if (param != null && !param.isEmpty()) {
                    HttpUrl.Builder newBuilder = httpUrl.newBuilder();
                    for (String key : param.keySet()) {
                        Object o = param.get(key);
                        if (o != null) {
                            newBuilder.addQueryParameter(key, o.toString());
                        }
                    }
                    httpUrl = newBuilder.build();
                }
                url = httpUrl.toString();
            }
        }
        return url;
    }

    private static void downloadExternalAppUrl(Context context ,String url, String failMsg) {
        // The name is built from the URL together with a freshly generated UUID, so it does not
        // depend on the URL alone.
        String fileName = MD5Util.MD5(url, UuidUtils.getUUID()) + ".apk";
        DownloadUtils.download(context, fileName, null, url, ResourceType.Public, false,
            new DialogProgressListener<>(context, true, new DefaultProgressListener<File>() {
                @Override
                public void onFailure(Throwable throwable) {
                    ToastUtils.show("应用下载失败，请检查网络或稍后再试!", 0);
                }

                @Override
                public void onResponse(File file) {
                    // If no intent can be built for the file, nothing more happens and no toast is
                    // shown.
                    Intent intent = FileIntentUtils.openFile(context, file);
                    if (intent != null) {
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            showAppOpenErrorTips(context, failMsg);
                        }
                    }
                }
            }));
    }

    /**
     * The caller's text wins over the app's default string resource whenever it is non-null.
     */
    private static void showAppOpenErrorTips(Context context, @Nullable String failTips) {
        if (failTips != null) {
            ToastUtils.showShort(failTips);
        } else {
            ToastUtils.showShort(context, R.string.open_external_app_fail);
        }
    }

    /**
     * context is cast to FragmentActivity, so it must be one. The bundle sets the page URL and
     * asks for a page that occupies the status bar with light status-bar text, and the fragment is
     * added to the back stack.
     */
    private static void openExternalAppUrlWebView(String url, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("web_load_url", url);
        WebViewJSFragment fragment = new WebViewJSFragment();
        bundle.putBoolean("occupy_status_bar", true);
        bundle.putBoolean("is_status_bar_text_light", true);
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                .toFragment(fragment).bundle(bundle)
                .start((FragmentActivity) context);
    }
}
