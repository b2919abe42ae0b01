/*
 * Exposes native features to a page in a WebView: each @JavascriptInterface method takes a
 * callback name and a JSON string, parses the request, and either answers at once through
 * callBackToJS or starts work whose answer arrives later. Pickers, cameras and verify screens come
 * back through onActivityResult. It turns the returned paths into an upload or conversion and
 * replies under the name that the opening JS call stored in callBackFunName, so that call must
 * come first, and a newer one replaces the name. Downloads and uploads go through the loader
 * builders and TaskController, with progress shown in a loading dialog. mPrefixUrl turns relative
 * URLs into full ones and, through isPrefixHost, decides whether the cookies stored by
 * setJavaOACookie are attached.
 */
package com.ixlaren.memobile.fragment.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlaren.annotations.aspect.ExecuteLater;
import com.ixlaren.annotations.aspect.MPermission;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.Initializer;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.circle.model.Circle;
import com.ixlaren.http.Utils;
import com.ixlaren.http.request.UploadKeyFile;
import com.ixlaren.memobile.activity.getstureverify.GestureVerifyActivity;
import com.ixlaren.memobile.activity.map.activity.LocationPOIActivity;
import com.ixlaren.memobile.activity.map.entity.LocationResult;
import com.ixlaren.memobile.activity.map.presenter.IMapBussinessPersenter;
import com.ixlaren.memobile.activity.map.presenter.MapBussinessPersenterImpl;
import com.ixlaren.memobile.activity.map.util.JsCallLocalMethodUtil;
import com.ixlaren.memobile.activity.map.view.IMapUIView;
import com.ixlaren.memobile.base.BasePresenter;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.LoginProcessEvent;
import com.ixlaren.memobile.filepicker.activity.FilePickerActivity;
import com.ixlaren.memobile.fingerprint.FingerprintVerifyActivity;
import com.ixlaren.memobile.manager.FingerprintManager;
import com.ixlaren.memobile.utils.NetworkUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.RegularUtils;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.bean.GestureBean;
import com.ixlaren.mmbusinesslogiclayer.http.BatchResponse;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MsgOrFileDownloadOnlyBuilder;
import com.ixlaren.mmbusinesslogiclayer.http.loader.UrlDownloadOnlyBuilder;
import com.ixlaren.mmbusinesslogiclayer.http.upload.CaUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.ImUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.OrdinaryUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadCategory;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.preferences.GeneralUrlProtocol;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.CaUpload;
import com.ixlaren.resource.model.ContentResource;
import com.ixlaren.resource.model.DlNameRule;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.OnConflict;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.model.UlType;
import com.ixlaren.resource.model.UploadContext;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.bean.MediaBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sits between the web view fragment and its model, and holds the per-page state that its JS entry
 * points and async listeners share: the pending callback name, the requested image size, the URL
 * prefix and the cookies.
 */
public class WebViewPresenter extends BasePresenter<WebViewContract.IWebViewView, WebViewContract.IWebViewModel>
        implements WebViewContract.IWebViewPresenter {
    /**
     * Request code of the multi-image selector, matched in the first branch of onActivityResult,
     * whose results go through callback2JS.
     */
    private static final int IMAGE_SELECT_REQUEST_CODE = 17;//图片选择Flag1
    /**
     * Callback name from the latest downloadFile, chooseImage, uploadFile, uploadFileWithURL or
     * chooseFiles call. callback2JS, callback2JSChooseImg and callBackFinishedUpload2JS read it
     * when their async result arrives, so when two requests overlap, both replies go to whichever
     * name was stored last.
     */
    private String callBackFunName;
    /**
     * Cookies from setJavaOACookie; null until that is called, and only handed to requests whose
     * host matches mPrefixUrl.
     */
    private Map<String, String> mCookiesCache;
    /**
     * Image size requested by chooseImage: "original", "compressed" or empty. It is read when
     * chosen or captured images return, and callback2JSChooseImg sets it back to empty. Any value
     * other than "original" leads to compression.
     */
    private String mSizeType = "";
    private static final String JSON_KEY_DATA = "data";
    /**
     * Base for relative URLs and for the host check in isPrefixHost; while it is empty, relative
     * URLs stay relative and isPrefixHost returns false.
     */
    private String mPrefixUrl = "";

    public WebViewPresenter(WebViewContract.IWebViewView view) {
        super(view);
    }

    @Override
    protected WebViewContract.IWebViewModel initModel() {
        return new WebViewModel();
    }

    /**
     * Read at call time by every URL join and host check below, so it must be set before the page
     * issues relative URLs.
     */
    @Override
    public void setPrefixUrl(String url) {
        mPrefixUrl = url;
    }

    boolean isPrefixHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(mPrefixUrl).getHost());
    }

    /**
     * Both paths are made canonical so that ".." segments and links are resolved before the prefix
     * test. The separator is appended so that "/data/audio2/x" does not count as inside
     * "/data/audio", and the directory itself does not count as inside itself. Any IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            return file.getCanonicalPath().startsWith(new File(dir).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Branches are tested in order and only the first match runs. Image, camera and file results
     * reply to callBackFunName. The map result replies to the handler name it carries, and
     * fingerprint and gesture results reply to the "callback_func_name" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the multi-image selector: the path of each MediaBean is collected and the list
        // is sent through callback2JS.
        if (requestCode == IMAGE_SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<MediaBean> list = (List<MediaBean>) data.getSerializableExtra("select_result");
            List<String> pathList = new ArrayList<>();
            boolean isOriginal = false;//原图、非原图选择短点。此处原图值会为客户选择的值，是否为原图最终为"下一步"为准
            // isOriginal is overwritten on every pass, so only the last bean's flag counts; with
            // flags [true, false] the list is sent with compress true, since compress is the
            // negation of the flag.
            for (MediaBean mediaBean : list) {
                String path = mediaBean.getPath();
                pathList.add(path);
                isOriginal = mediaBean.isOriginal();
            }
            //两个值互补，isOriginal为true （只有点击下一步才为true，此时是压缩图） compressed 为false  反之不存在问题
            callback2JS(pathList, !isOriginal);
        } else if (resultCode == LocationPOIActivity.MOVABLE_RESPONSE_CODE
                || resultCode == LocationPOIActivity.UNMOVABLE_RESPONSE_CODE) {
            // 地图返回不需要再调用下载方法。结果都会直接知道
            LocationResult locationResult = (LocationResult) data.getSerializableExtra("data");

            // This branch checks only the result code, so any request ending with one of the two
            // map codes lands here. The single LocationResult is converted and sent to its own
            // handler name; failures are dropped.
            new Callback2JsMap().upload2Js(Collections.singletonList(locationResult), new ActionListener<String>() {
                @Override
                public void onResponse(String callback2JsValue) {
                    callBackToJS(locationResult.getHandlerName(), callback2JsValue);
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        } else if (requestCode == FilePickerActivity.FILE_REQUEST_CODE
                && resultCode == FilePickerActivity.FILE_RESULT_CODE) {
            // File picker result: the paths go to callback2JS with compress false, so
            // Callback2JsFile handles them and nothing is compressed.
            if (data != null) {
                ArrayList<String> imageFiles = data.getStringArrayListExtra("data");
                callback2JS(imageFiles, false);
            }
        } else if (requestCode == WebViewJSBaseFragment.IMAGE_CHOOSE_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            List<MediaBean> list = (List<MediaBean>) data.getSerializableExtra("select_result");
            List<String> pathList = new ArrayList<>();
            for (MediaBean mediaBean : list) {
                String path = mediaBean.getPath();
                pathList.add(path);
            }
            // mSizeType comes from the chooseImage call that opened the chooser; only "original"
            // skips compression, while empty or "compressed" compresses.
            if (mSizeType.equals("original")) {
                callback2JSChooseImg(pathList, false);
            } else {
                callback2JSChooseImg(pathList, true);
            }
        } else if (requestCode == WebViewJSBaseFragment.WHAT_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera writes to a path kept by the fragment, so the path is read from the view
            // after casting it to WebViewJSBaseFragment.
            handleInView(iUiView -> {
                String cameraPhotoPath = ((WebViewJSBaseFragment) iUiView).getmCameraPhotoPath();
                List<String> pathList = new ArrayList<>();
                pathList.add(cameraPhotoPath);
                if (mSizeType.equals("original")) {
                    callback2JSChooseImg(pathList, false);
                } else {
                    callback2JSChooseImg(pathList, true);
                }
            });
        } else if (requestCode == WebViewJSBaseFragment.SMALL_VIDEO_AND_TAKE_PHOTO_REQUEST_CODE) {//选择文件返回值
            // Any result other than a cancel counts as a capture here, and the path from
            // "result_save_path" is always sent with compress true, whatever mSizeType holds.
            if (resultCode != Activity.RESULT_CANCELED) {
                String localFilePath = data.getStringExtra("result_save_path");
                ArrayList<String> list = new ArrayList<>();
                list.add(localFilePath);
                callback2JSChooseImg(list, true);
            }
        } else if (requestCode == FingerprintVerifyActivity.FINGERPRINT_REQUEST_CODE
                && (resultCode == FingerprintVerifyActivity.FINGERPRINT_RESULT_CODE || resultCode == Activity.RESULT_CANCELED)) {
            // Builds {"success": flag}. A cancel adds errCode -5, a failed verify adds errCode -1
            // and a message, and a success sends only the flag. If data is null, reading the
            // extras throws, the catch only prints it, and the page gets no reply.
            try {
                String callbackFuncName = data.getStringExtra("callback_func_name");
                boolean isVerifySuccess = data.getBooleanExtra("is_verify_success", false);
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("success", isVerifySuccess);
                if (resultCode == Activity.RESULT_CANCELED) {//返回键
                    jsonResult.put("errCode", -5);
                    callBackToJS(callbackFuncName, jsonResult.toString());
                } else {
                    if (!isVerifySuccess) {
                        String errorMsg = "验证失败！请稍后再试！";
                        jsonResult.put("msg", errorMsg);
                        jsonResult.put("errCode", -1);
                    }
                    callBackToJS(callbackFuncName, jsonResult.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == GestureVerifyActivity.GESTURE_REQUEST_CODE
                && (resultCode == GestureVerifyActivity.GESTURE_RESULT_CODE || resultCode == Activity.RESULT_CANCELED)) {
            // Same reply rules as the fingerprint branch above, for the gesture screen.
            try {
                String callbackFuncName = data.getStringExtra("callback_func_name");
                boolean isVerifySuccess = data.getBooleanExtra("is_verify_success", false);
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("success", isVerifySuccess);
                if (resultCode == Activity.RESULT_CANCELED) {//返回键
                    jsonResult.put("errCode", -5);
                    callBackToJS(callbackFuncName, jsonResult.toString());
                } else {
                    if (!isVerifySuccess) {
                        String errorMsg = "验证失败！请稍后再试！";
                        jsonResult.put("msg", errorMsg);
                        jsonResult.put("errCode", -1);
                    }
                    callBackToJS(callbackFuncName, jsonResult.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the file dialog, then converts the paths with Callback2JsImg when compress is true and
     * with Callback2JsFile otherwise. The converted value goes to callBackFunName; on failure only
     * a log entry is written and the page gets no reply.
     */
    private void callback2JS(List<String> pathList, boolean compress) {
        handleInView(viewInterface -> viewInterface.showMakeFileDialog(true));
        Callback2Js<String, ?, String> upload2Js = new Callback2JsFile();
        if (compress) {
            upload2Js = new Callback2JsImg();
        }
        upload2Js.upload2Js(pathList, new ActionListener<String>() {
            @Override
            public void onResponse(String callback2JsValue) {
                handleInView(viewInterface -> {
                    viewInterface.uiWebViewCallBackToJS(callBackFunName, callback2JsValue);
                    viewInterface.showLocateDialog(false);
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "callback2JS 出错啦!!!");
            }
        });
    }

    //========================   上传文件完成  start  =========================
    private void callback2JSChooseImg(List<String> pathList, boolean compress) {
        // Clearing mSizeType first means the next returned image defaults to compression unless a
        // new chooseImage call sets the size again.
        mSizeType = "";
        handleInView(viewInterface -> viewInterface.showMakeFileDialog(true));
        // Callback2JsChooseImgCompress is used when compress is true and
        // Callback2JsChooseImgNotCompress otherwise; both results reply to callBackFunName.
        Callback2Js<String, ?, String> upload2Js = new Callback2JsChooseImgNotCompress();
        if (compress) {
            upload2Js = new Callback2JsChooseImgCompress();
        }

        upload2Js.upload2Js(pathList, new ActionListener<String>() {
            @Override
            public void onResponse(String callback2JsValue) {
                handleInView(viewInterface -> {
                    viewInterface.uiWebViewCallBackToJS(callBackFunName, callback2JsValue);
                    viewInterface.showLocateDialog(false);
                });
            }

            // On failure the dialog is hidden and "{}" is sent, so the page still gets a reply it
            // can test for emptiness.
            @Override
            public void onFailure(Throwable throwable) {
                VLogger.e(throwable, "callback2JSChooseImg 出错啦!!!");
                handleInView(viewInterface -> {
                    viewInterface.showMakeFileDialog(false);
                    viewInterface.uiWebViewCallBackToJS(callBackFunName, "{}");
                });
            }
        });
    }

    /**
     * Replies {"ticket": value} read from TempStatus; the request JSON is not read.
     */
    @JavascriptInterface
    @Override
    public void getTicket(String callBackFunName, String jsonstr) {
        try {
            JSONObject ticket = new JSONObject();
            ticket.put("ticket", TempStatus.get().getTicket());
            callBackToJS(callBackFunName, ticket.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are ignored; the answer always goes to the fixed JS function
     * "getSocketHandler" through doGetCircleNews.
     */
    @JavascriptInterface
    @Override
    public void getSocket(String callBackFunName, String jsonstr) throws NoSuchMethodException {
        doGetCircleNews();
    }

    /**
     * Fetches circle news through a new CorpMomentCircleModel and, on success, sends a hand-built
     * JSON string to "getSocketHandler"; a failure sends nothing.
     */
    @ExecuteLater(identifyCmdEventClz = LoginProcessEvent.class)
    private void doGetCircleNews() throws NoSuchMethodException {
        CorpMomentCircleModel mModel = new CorpMomentCircleModel();
        mModel.updateCircleNews(new ActionListener<Circle>() {
            @Override
            public void onResponse(Circle data) {
                // message and news are inserted without quotes, so they must already be valid JSON
                // values for the page to parse the result. Example: update true, message 3 and
                // news 5 give {"data":{"update":true,"message":3,"news":5},"type":"circle",...}.
                String jsonData = "{\"data\":{\"update\":" + data.isUpdate() + ",\"message\":" + data.getMessage() + ",\"news\":" + data.getNews() + "},\"type\":\"circle\",\"msg\":\"请求成功!\",\"code\":\"0000\"}";
                callBackToJS("getSocketHandler", jsonData);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * exit and logout both only close the hosting activity and send no reply.
     */
    @JavascriptInterface
    @Override
    public void exit(String callBackFunName, String jsonstr) {
        handleInView(WebViewContract.IWebViewView::finishActivity);
    }

    @JavascriptInterface
    @Override
    public void logout(String callBackFunName, String jsonstr) {
        handleInView(WebViewContract.IWebViewView::finishActivity);
    }

    @JavascriptInterface
    public void pushTokenSet(String callBackFunName, String jsonstr) {

    }

    /**
     * Reads data.reLocatable, defaulting to false, and opens the map picker; the picked place
     * later returns through the map branch of onActivityResult.
     */
    @Override
    @JavascriptInterface
    public void mapLocate(String callBackFunName, String json) {
        try {
            JSONObject obj = new JSONObject(json);
            boolean mReLocatable = false;

            // The inner try lets a missing "data" or "reLocatable" fall back to false while still
            // opening the map; only unparseable JSON stops the call, in the outer catch.
            try {
                JSONObject jObj = obj.getJSONObject("data");
                if (jObj != null) {
                    mReLocatable = jObj.getBoolean("reLocatable");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean finalMReLocatable = mReLocatable;
            handleInView(viewInterface -> viewInterface.openMapLocationWithPOI(finalMReLocatable, callBackFunName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @MPermission(permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    @Override
    public void getLocation(String callBackFunName, String jsonData) throws NoSuchMethodException {
        handleInView(viewInterface -> {
            viewInterface.showLocateDialog(true);
        });
        // Only onLocateResult of this listener replies to the page; the reverse-geocode callback
        // is left empty.
        IMapBussinessPersenter mapbussinessPersenter = new MapBussinessPersenterImpl(new IMapUIView() {
            @Override
            public void onLocateResult(BDLocation location) {
                handleInView(viewInterface -> viewInterface.showLocateDialog(false));
                // A null location shows a toast but sends nothing to JS, unlike the location codes
                // below, which reply "{}".
                if (location == null) {//定位失败，或是没有位置信息情况下
                    System.out.println("location = null 定位失败！");
                    handleInView(viewInterface -> viewInterface.showToast("无法获取定位！"));
                } else {
                    int locType = location.getLocType();
                    // Codes 62, 63 and 167 each show their own toast and reply "{}". Every other
                    // code, 61 included, falls to default and replies with the JSON built by
                    // JsCallLocalMethodUtil; codes other than 61 are also logged.
                    switch (locType) {
                        case 62:
                            handleInView(viewInterface -> {
                                viewInterface.showToast("网络不通导致定位失败，请检查网络是否通畅!");
                            });
                            callBackToJS(callBackFunName, "{}");
                            break;
                        case 63:
                            handleInView(viewInterface -> {
                                viewInterface.showToast("服务端网络定位失败，请稍后重试！");
                            });
                            callBackToJS(callBackFunName, "{}");
                            break;
                        case 167:
                            handleInView(viewInterface -> {
                                viewInterface.showToast("无法正常获取定位数据，可能是手机处于飞行模式或没有授予定位权限所导致的，请检查一下手机设置！");
                            });
                            callBackToJS(callBackFunName, "{}");
                            break;
                        default:
                            if (locType != 61) {
                                VLogger.d("定位异常类型值为:" + locType + ",请上百度地图官方开发者网站查看具体异常");
                            }
                            JSONObject jsonLocation = JsCallLocalMethodUtil.getLocationJsonData(location);
                            VLogger.d("回调网页页面百度定位位置具体信息为:" + jsonLocation.toString());
                            callBackToJS(callBackFunName, jsonLocation.toString());
                            break;
                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            }
        });
        mapbussinessPersenter.onLocate(CoreApplication.getAppContext());

    }

    /**
     * Hands the "data" object unchanged to openMapWithLocation; a missing "data" throws and is
     * only printed.
     */
    @JavascriptInterface
    @Override
    public void mapView(String callBackFunName, String jsonData) {
        System.out.println(callBackFunName + ";" + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject data = jsonObject.getJSONObject(JSON_KEY_DATA);
            handleInView(viewInterface -> viewInterface.openMapWithLocation(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes by data.type: "CA" downloads from the CA server, while "im_circle" and other values
     * do nothing. Without a type, a non-empty url is downloaded by GET; otherwise a non-empty
     * serverId goes to CA, and with both empty nothing happens.
     */
    @JavascriptInterface
    @Override
    public void downloadFile(String callBackFunName, String jsonstr) {
        try {

            // The field is stored for the shared readers, but both download paths below take the
            // callback name as a parameter instead.
            this.callBackFunName = callBackFunName;
            JSONObject jobj = new JSONObject(jsonstr);
            JSONObject data = jobj.getJSONObject(JSON_KEY_DATA);
            // 是否包含 type 字段。im_circle-IM朋友圈，CA-CA文件，无type字段-OA业务文件。具体业务没有禁止上传全文件类型。属应用层面
            boolean hasType = false;
            // Stops at the first key equal to "type" ignoring case.
            Iterator<String> it = data.keys();
            while (it.hasNext()) {
                String key = it.next();
                if ("type".equalsIgnoreCase(key)) {
                    hasType = true;
                    break;
                }
            }
            if (hasType) {// 1.确实有type
                String type = data.getString("type");
                if ("im_circle".equalsIgnoreCase(type)) {
                    // im_circle files are not downloaded here
                } else if ("CA".equalsIgnoreCase(type)) {
                    downloadFromCA(callBackFunName, data);
                }
            } else {// 2.没有type
                // optString returns "" for a missing key, so an absent url or serverId reaches the
                // emptiness checks below as "".
                String url = data.optString("url", "");
                String serverId = data.optString("serverId", "");
                JSONObject reqParams = data.optJSONObject("requestParams");
                // A url that is not http or https is treated as relative and joined to the CA host
                // by GeneralUrlProtocol, not to mPrefixUrl as in the other methods.
                if (!StringUtils.isEmpty(url)) {
                    if (!RegularUtils.isHttpOrHttpsPrefixURL(url)) {
                        url = GeneralUrlProtocol.appCAHostPlusRelativeURL(url);
                    }
                    // Only isOpenFile equal to 1 opens the file; 0 or a missing key just shows a
                    // toast with the saved path.
                    Boolean isOpenPreview = data.optInt("isOpenFile") == 1;
                    downloadFileFromUrlByGetMethod(callBackFunName, url, reqParams, data.optString("fileName"), isOpenPreview);
                } else {// 直接从CA服务器上下载
                    if (!StringUtils.isEmpty(serverId)) {
                        downloadFromCA(callBackFunName, data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // OA之前的下载文件的方法，直接在地址后加上参数，没有提交表达，
    private void downloadFileFromUrlByGetMethod(String callBackFunName, String filePath, JSONObject reqParams, String fileName, Boolean isOpenPreview) {
        // Empty or non-http(s) paths are ignored with no reply. The file is saved under the given
        // fileName and replaces any file of that name. The outcome is shown to the user, opened or
        // toasted, and never sent to JS.
        if (!StringUtils.isEmpty(filePath) && RegularUtils.isHttpOrHttpsPrefixURL(filePath)) {
            String downloadURL = filePath;

            if (reqParams != null) {
                if (!downloadURL.contains("?")) {
                    downloadURL += "?";
                }
                // "&" is added only when the URL already has a query after "?", so the first new
                // pair sits directly after a bare "?".
                if (!"?".equals(downloadURL.substring(downloadURL.length() - 1))) {
                    downloadURL += "&";
                }
                Iterator<String> it = reqParams.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = reqParams.optString(key, "");
                    downloadURL += key + "=" + value + "&";
                }
                downloadURL = GeneralUrlProtocol.format(downloadURL, null);
            }

            // Without a reqParams object the path is downloaded exactly as given.
            new UrlDownloadOnlyBuilder()
                    .url(downloadURL)
                    .resourceType(ResourceType.AppFile)
                    .requestOption(RequestOption.newOption(RequestOption.NETWORK))
                    .onNameConflict(OnConflict.REPLACE)
                    .dlType(DlType.URL)
                    .dlNameRule(DlNameRule.GIVEN_NAME)
                    .name(fileName)
                    .listener(new ProgressListener<File>() {
                        @Override
                        public void onProgress(long l, long l1) {
                            // Bytes so far over the total; the percent formatter shows 0.25 as
                            // "25%". A total of 0 gives NaN or Infinity in double division instead
                            // of an exception.
                            double downLoadedPercent = (double) l / l1;
                            NumberFormat nt = NumberFormat.getPercentInstance();
                            nt.setMinimumFractionDigits(0);
                            if (downLoadedPercent < 0.9 * 100) {
                                handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在下载:" + nt.format(downLoadedPercent)));

                            }
                        }

                        @Override
                        public void onResponse(File file) {
                            handleInView(viewInterface -> {
                                viewInterface.showLoadingDialog(false, null);
                                if (isOpenPreview) {
                                    viewInterface.openFile(file);
                                } else {
                                    viewInterface.showToast("文件已保存至" + file.getAbsolutePath());
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                            handleInView(viewInterface -> {
                                viewInterface.showLoadingDialog(false, null);
                                viewInterface.showToast(throwable.getLocalizedMessage());
                            });
                        }
                    })
                    .build().load();
        }
    }

    /**
     * Downloads by CA file id, taken from serverId. An empty fileName takes the name from the HTTP
     * response header; otherwise the given name is used. isOpenFile 0, or missing since optInt
     * then gives 0, replies {"localId": absolute path}. Any other value opens the file without
     * replying.
     */
    private void downloadFromCA(String callBackFunName, JSONObject data) {
        if (data != null) {
            try {
                String serverId = data.optString("serverId", "");
                String fileName = data.optString("fileName", "");
                final int isOpenFile = data.optInt("isOpenFile");// int类型  1=打开文件, 0=不需要打开。
                MsgOrFileDownloadOnlyBuilder downloadOnlyBuilder = new MsgOrFileDownloadOnlyBuilder()
                        .resourceType(ResourceType.AppFile)
                        .fileId(serverId)
                        .dlType(DlType.CA_OTHERS)
                        .requestOption(RequestOption.newOption(RequestOption.NETWORK))
                        .name(fileName);
                downloadOnlyBuilder.dlNameRule(TextUtils.isEmpty(fileName) ? DlNameRule.PARSE_HTTP_HEADER : DlNameRule
                        .GIVEN_NAME)
                        .listener(new DefaultProgressListener<File>() {

                            @Override
                            public void onProgress(long l, long l1) {
                                double downLoadedPercent = (double) l / l1;
                                NumberFormat nt = NumberFormat.getPercentInstance();
                                nt.setMinimumFractionDigits(0);
                                System.out.println(nt.format(downLoadedPercent));
                                if (downLoadedPercent < 1.0 * 100) {
                                    handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在下载:" + nt.format(downLoadedPercent)));

                                }
                            }

                            @Override
                            public void onResponse(File target) {
                                handleInView(viewInterface -> {
                                    viewInterface.showLoadingDialog(false, null);
                                    try {
                                        if (isOpenFile == 0) {
                                            JSONObject fileObj = new JSONObject();
                                            fileObj.put("localId", target.getAbsolutePath());// 返回 android url 路径
                                            callBackToJS(callBackFunName, fileObj.toString());
                                        } else {
                                            viewInterface.openFile(target);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                VLogger.e(throwable, "downloadFromCA 错误！！！");
                                handleInView(viewInterface -> {
                                    viewInterface.showLoadingDialog(false, null);
                                    viewInterface.showToast(throwable.getLocalizedMessage());
                                });
                            }
                        }).build().load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the callback name, records sizeType and picks the image source. The chosen images
     * return through onActivityResult to callback2JSChooseImg, which relies on callBackFunName and
     * mSizeType as set here.
     */
    @JavascriptInterface
    @Override
    public void chooseImage(String callBackFunName, String jsonstr) {

        try {

            this.callBackFunName = callBackFunName;
            JSONObject jobj = new JSONObject(jsonstr);
            final JSONObject data = jobj.getJSONObject(JSON_KEY_DATA);
            // optInt gives 0 for a missing count, so a missing, zero or negative count becomes 9.
            int count = data.optInt("count");// int 类型， 可选 1 张或多张。// 默认 9
            if (count <= 0) {
                count = 9;
            }
            JSONArray sizeArray = data.optJSONArray("sizeType");//"original“或”compressed“，"

            // Only the first sizeType entry counts, and values other than "original" or
            // "compressed" leave mSizeType as it was. An empty array, or a first entry that is not
            // a string, throws and the whole call ends in the catch.
            if (sizeArray != null) {
                String size = (String) sizeArray.get(0);
                switch (size) {
                    case "original":
                        mSizeType = "original";
                        break;
                    case "compressed":
                        mSizeType = "compressed";
                        break;
                }
            }
            final int mCount = count;
            JSONArray sourceTypeA = data.optJSONArray("sourceType");   //"album“ 或者“camera”
            JSONObject mWaterMarkJSON = data.optJSONObject("waterMark");
            String mAttendanceRecordStr = "";
            String mLocationStr = "";

            if (mWaterMarkJSON != null) {
                mAttendanceRecordStr = mWaterMarkJSON.optString("action");
                mLocationStr = mWaterMarkJSON.optString("addition");
            }
            final String postAttendanceRecordStr = mAttendanceRecordStr;
            final String postLocationStr = mLocationStr;

            // With one source type, "camera" opens the camera and "album" opens the selector
            // limited to count. The camera is a watermark camera stamped with waterMark.addition
            // and the user name when waterMark.action is "attendanceRecord". Two entries open the
            // selector; any other length does nothing. Without sourceType the user picks the
            // source.
            if (sourceTypeA != null) {
                switch (sourceTypeA.length()) {
                    case 1:
                        String type = (String) sourceTypeA.get(0);
                        switch (type) {
                            case "camera":
                                if (postAttendanceRecordStr.equals("attendanceRecord")) {
                                    handleInView(viewInterface -> viewInterface.openLocationWaterMarksCamera(postLocationStr, TempStatus.get().getUserName()));
                                } else {
                                    handleInView(WebViewContract.IWebViewView::openCamera);
                                }
                                break;
                            case "album":
                                handleInView(viewInterface -> viewInterface.chooseImages(mCount));
                                break;
                        }
                        break;
                    case 2:
                        // 从相册选择图片或者拍照上传
                        handleInView(viewInterface -> viewInterface.chooseImages(mCount));
                        break;
                }
            } else {
                handleInView(WebViewContract.IWebViewView::optCameraOrImages);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves localIds to files in the app resource directory and uploads them. A type of
     * "IM_Circle" sends them to IM and needs serverGroupType and serverGroupTargetId. "CA" or no
     * type sends them to CA, and any other type uploads nothing. The batch result reaches JS
     * through callBackFinishedUpload2JS.
     */
    @JavascriptInterface
    @Override
    public void uploadFile(String callBackFunName, String jsonstr) {

        System.out.println("callBackFunName = [" + callBackFunName + "], jsonstr = [" + jsonstr + "]");

        try {

            this.callBackFunName = callBackFunName;

            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject jobj = jsonObject.getJSONObject(JSON_KEY_DATA);
            JSONArray localIdsArray = jobj.getJSONArray("localIds");

            String resDir = PathManager.get().getAppResDir();

            ArrayList<File> upLoadList = new ArrayList<>();
            String localId;
            String fileName;
            // LocalIdCache.getName maps each localId to a file name under resDir. Ids whose file
            // is missing or is not a regular file are dropped silently, so the upload can hold
            // fewer files than ids were sent.
            for (int i = 0; i < localIdsArray.length(); i++) {
                localId = localIdsArray.getString(i);
                fileName = LocalIdCache.getName(localId);
                File upLoadFile = new File(resDir, fileName);
                if (upLoadFile.exists() && upLoadFile.isFile()) {
                    upLoadList.add(upLoadFile);
                }
            }

            // 是否包含 type 字段。im_circle-IM朋友圈，CA-CA文件，无type字段-OA业务文件。具体业务没有禁止上传全文件类型。属应用层面
            boolean hasType = false;
            // The scan does not stop at a match, but the result is the same as stopping at the
            // first "type" key.
            Iterator<String> it = jobj.keys();

            while (it.hasNext()) {
                String key = it.next();
                if ("type".equalsIgnoreCase(key)) {
                    hasType = true;
                }
            }

            if (hasType) {// 1.确实有type
                String type = jobj.getString("type");
                if ("IM_Circle".equalsIgnoreCase(type)) {
                    // IM文件上传
                    String serverGroupType = jobj.getString("serverGroupType");
                    String serverGroupTargetId = jobj.getString("serverGroupTargetId");
                    upLoadFile2IM(upLoadList, serverGroupType, serverGroupTargetId);
                } else if ("CA".equalsIgnoreCase(type)) {// CA文件上传
                    upLoadFile2CA(upLoadList);
                }
            } else {// 2.没有type
                upLoadFile2CA(upLoadList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each file gets its own ImUploadContext, with -1 as the second constructor argument. The
     * initializers tag it with the group type, target id, IM_CIRCLE upload type and AppFile
     * resource type. The batch reports per-file success and failure together in onResponse.
     */
    private void upLoadFile2IM(ArrayList<File> upLoadList, String serverGroupType, String serverGroupTargetId) {


        List<UploadHolder<ImUpload>> uploads = new ArrayList<>();

        UploadCategory<ImUpload> category;
        for (File file : upLoadList) {
            category = new ImUploadContext(file.getPath(), -1)
                    .initializeObj((Initializer<ImUpload>) it -> it.setType(serverGroupType))
                    .initializeObj(it -> it.setTargetId(serverGroupTargetId))
                    .initializeContext(it -> it.ulType(UlType.IM_CIRCLE))
                    .initializeContext(it -> it.resourceType(ResourceType.AppFile));
            uploads.add(new UploadHolder<>(category, null));
        }

        // onFailure covers the batch as a whole: the dialog closes and a toast is shown, but
        // nothing is sent to JS.
        TaskController.get().uploadBatch(uploads, new DefaultDetailProgressListener<BatchResponse<UploadHolder<ImUpload>,
                Resource>>() {
            @Override
            public void onProgress(long l, long l1) {
                double uploadedPercent = (double) l / l1;
                NumberFormat nt = NumberFormat.getPercentInstance();
                nt.setMinimumFractionDigits(0);
                System.out.println(nt.format(uploadedPercent));
                if (uploadedPercent < 1.0 * 100) {
                    handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在上传:" + nt.format(uploadedPercent)));
                }
            }

            @Override
            public void onResponse(BatchResponse<UploadHolder<ImUpload>, Resource> ufResponse) {
                handleInView(viewInterface -> viewInterface.showLoadingDialog(false, null));
                callBackFinishedUpload2JS(ufResponse);
            }

            @Override
            public void onFailure(Throwable throwable) {
                handleInView(viewInterface -> {
                    viewInterface.showLoadingDialog(false, null);
                    viewInterface.showToast(throwable.getLocalizedMessage());
                });
                VLogger.e(throwable, "upLoadFile2IM error!");
            }
        });
    }

    /**
     * CA uploads need only the file path; results reach JS the same way as IM uploads, through
     * callBackFinishedUpload2JS.
     */
    private void upLoadFile2CA(ArrayList<File> upLoadList) {

        List<UploadHolder<CaUpload>> uploads = new ArrayList<>();
        UploadCategory category;
        for (File file : upLoadList) {
            category = new CaUploadContext(file.getPath());
            uploads.add(new UploadHolder<>(category, null));
        }

        TaskController.get().uploadBatch(uploads, new DefaultDetailProgressListener<BatchResponse<UploadHolder<CaUpload>,
                Resource>>() {
            @Override
            public void onProgress(long l, long l1) {
                double uploadedPercent = (double) l / l1;
                NumberFormat nt = NumberFormat.getPercentInstance();
                nt.setMinimumFractionDigits(0);
                System.out.println(nt.format(uploadedPercent));
                if (uploadedPercent < 1.0 * 100) {
                    handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在上传:" + nt.format(uploadedPercent)));
                }
                VLogger.d(l + "/" + l1);
            }

            @Override
            public void onResponse(BatchResponse<UploadHolder<CaUpload>, Resource> ufResponse) {
                handleInView(viewInterface -> viewInterface.showLoadingDialog(false, null));
                callBackFinishedUpload2JS(ufResponse);
            }

            @Override
            public void onFailure(Throwable throwable) {
                handleInView(viewInterface -> {
                    viewInterface.showLoadingDialog(false, null);
                    viewInterface.showToast(throwable.getLocalizedMessage());
                });
                VLogger.e(throwable, "upLoadFile2CA error!");
            }
        });
    }

    /**
     * Uploads the files named by localIds to a URL given by the page, with form parameters, and
     * sends the raw server response back. url, localIds and param are read from the top level
     * first and from "data" otherwise.
     */
    @JavascriptInterface
    @Override
    public void uploadFileWithURL(String callBackFunName, String jsonstr) {

        System.out.println("callBackFunName = [" + callBackFunName + "], jsonstr = [" + jsonstr + "]");

        try {

            this.callBackFunName = callBackFunName;

            JSONObject jsonObject = new JSONObject(jsonstr);

            // When url is absent at the top level and there is no "data" object, optJSONObject
            // returns null and the next call throws. The outer catch then replies
            // {"success":"0","message":"upload failed!"}.
            String url = jsonObject.optString("url");
            if (TextUtils.isEmpty(url)) {
                url = jsonObject.optJSONObject(JSON_KEY_DATA).optString("url");
            }
            // 相对地址由APP拼接前缀
            if (!Utils.isValidateUrl(url)) {
                url = mPrefixUrl + url;
            }

            JSONArray localIdsArray = jsonObject.optJSONArray("localIds");
            if (localIdsArray == null) {
                localIdsArray = jsonObject.optJSONObject(JSON_KEY_DATA).optJSONArray("localIds");
            }

            String resDir = PathManager.get().getAppResDir();

            ArrayList<String> upLoadList = new ArrayList<>();
            String localId;
            String fileName;
            // The null check in the loop condition lets a missing localIds skip the loop and go to
            // the failure reply below.
            for (int i = 0; localIdsArray != null && i < localIdsArray.length(); i++) {
                localId = localIdsArray.getString(i);
                fileName = LocalIdCache.getName(localId);
                File upLoadFile = new File(resDir, fileName);
                if (upLoadFile.exists() && upLoadFile.isFile()) {
                    upLoadList.add(upLoadFile.getPath());
                }
            }

            if (localIdsArray != null && !StringUtils.isEmpty(url)) {
                HashMap<String, Object> params = new HashMap<>();
                String param = jsonObject.optString("param");
                if (TextUtils.isEmpty(param) && jsonObject.optJSONObject(JSON_KEY_DATA) != null) {
                    param = jsonObject.optJSONObject(JSON_KEY_DATA).optString("param");
                }
                if (!TextUtils.isEmpty(param)) {
                    // param is a query-style string, so "a=1&b=2" becomes {a:1, b:2}. Pieces that
                    // do not split into exactly two parts are skipped: "c=" splits to ["c"]
                    // because String.split drops trailing empty strings, and "d=x=y" gives three
                    // parts.
                    String[] paramArr = param.split("&");
                    for (int i = 0; i < paramArr.length; i++) {
                        String[] itemParam = paramArr[i].split("=");
                        if (itemParam.length == 2) {
                            params.put(itemParam[0], itemParam[1]);
                        }
                    }
                }
                // Captured now so that a later JS call overwriting callBackFunName cannot redirect
                // this upload's reply.
                final String jsResultCallBackFuncName = this.callBackFunName;
                // Cookies go only to the host of mPrefixUrl; other hosts get none.
                final boolean sendCookies = isPrefixHost(url);
                UploadCategory<Map<String, Object>> category = new OrdinaryUploadContext(url, upLoadList)
                        .initializeContext((Initializer<UploadContext>) it -> it.cookies(sendCookies ? mCookiesCache : null))
                        .initializeObj(it -> it.putAll(params));

                TaskController.get().upload(new UploadHolder<>(category, null), new DefaultDetailProgressListener<Resource>() {
                    @Override
                    public void onProgress(long l, long l1) {
                        double uploadedPercent = (double) l / l1;
                        NumberFormat nt = NumberFormat.getPercentInstance();
                        nt.setMinimumFractionDigits(0);
                        System.out.println(nt.format(uploadedPercent));
                        if (uploadedPercent < 1.0 * 100) {
                            handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在上传:" + nt.format(uploadedPercent)));
                        }
                        VLogger.d(l + "/" + l1);
                    }

                    @Override
                    public void onResponse(Resource ufResponse) {
                        handleInView(viewInterface -> viewInterface.showLoadingDialog(false, null));
                        // If the response is not a ContentResource, the cast fails and "" is sent,
                        // so a successful upload always gets a reply.
                        String responseBody = "";
                        try {
                            responseBody = ((ContentResource) ufResponse).getContent();
                        } catch (Exception e) {
                        }
                        callBackToJS(jsResultCallBackFuncName, responseBody);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        handleInView(viewInterface -> {
                            viewInterface.showLoadingDialog(false, null);
                            viewInterface.showToast(throwable.getLocalizedMessage());
                        });
                        VLogger.e(throwable, "uploadFileWithURL error!");
                    }
                });
            } else {
                // Reached when localIds is missing or the URL ended up empty.
                JSONObject jsonResult = new JSONObject();
                jsonResult.put("success", "0");
                jsonResult.put("message", "url is empty!");
                callBackToJS(callBackFunName, jsonResult.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBackToJS(callBackFunName, "{\"success\":\"0\",\"message\":\"upload failed!\"}");
        }

    }

    /**
     * Called by the view, not by JS. It uploads the single file at saveFilePath to url; relative
     * URLs are joined to mPrefixUrl and cookies go only to the prefix host. On success it replies
     * {"localId": saveFilePath} to funcName, ignoring the server body. A missing file still starts
     * an upload with an empty list.
     */
    @Override
    public void uploadAipImageFile(String funcName, String saveFilePath, String url) {
        // 相对地址由APP拼接前缀
        if (!Utils.isValidateUrl(url)) {
            url = mPrefixUrl + url;
        }
        ArrayList<String> upLoadList = new ArrayList<>();
        File upLoadFile = new File(saveFilePath);
        if (upLoadFile.exists() && upLoadFile.isFile()) {
            upLoadList.add(upLoadFile.getPath());
        }
        final boolean sendCookies = isPrefixHost(url);
        UploadCategory<Map<String, Object>> category = new OrdinaryUploadContext(url, upLoadList)
                .initializeContext((Initializer<UploadContext>) it -> it.cookies(sendCookies ? mCookiesCache : null));

        TaskController.get().upload(new UploadHolder<>(category, null), new DefaultDetailProgressListener<Resource>() {
            @Override
            public void onProgress(long l, long l1) {
                double uploadedPercent = (double) l / l1;
                NumberFormat nt = NumberFormat.getPercentInstance();
                nt.setMinimumFractionDigits(0);
                System.out.println(nt.format(uploadedPercent));
                if (uploadedPercent < 1.0 * 100) {
                    handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在上传:" + nt.format(uploadedPercent)));
                }
                VLogger.d(l + "/" + l1);
            }

            @Override
            public void onResponse(Resource ufResponse) {
                handleInView(viewInterface -> viewInterface.showLoadingDialog(false, null));
                try {
                    JSONObject fileObj = new JSONObject();
                    fileObj.put("localId", saveFilePath);
                    callBackToJS(funcName, fileObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                handleInView(viewInterface -> {
                    viewInterface.showLoadingDialog(false, null);
                    viewInterface.showToast(throwable.getLocalizedMessage());
                });
                VLogger.e(throwable, "uploadFileWithURL error!");
            }
        });

    }


    //========================   上传文件完成结束  end  =========================

    private <R> void callBackFinishedUpload2JS(BatchResponse<UploadHolder<R>, Resource>  response) {
        // Builds {"successFiles":[{serverId, localId}], "failureFiles":[{localId, msg}]} and sends
        // it to the callBackFunName field as it stands when the batch ends.
        JSONArray successArray = new JSONArray();
        JSONArray failArray = new JSONArray();
        List<BatchResponse.BatchSuccess<UploadHolder<R>, Resource>> successResponse = response.getSuccessBatch();
        List<BatchResponse.BatchError<UploadHolder<R>>> failedBatch = response.getFailedBatch();
        try {
            for (BatchResponse.BatchSuccess<UploadHolder<R>, Resource> success : successResponse) {
                Resource resource = success.getSuccessModel();
                JSONObject fileObj = new JSONObject();
                fileObj.put("serverId", resource.getFileId());
                // LocalIdCache.getLocalId turns the uploaded file's name back into the id the page
                // sent, reversing the getName lookup done in uploadFile.
                fileObj.put("localId", LocalIdCache.getLocalId(resource.getFile().getName()));
                successArray.put(fileObj);
            }
            List<BatchResponse.BatchError<UploadHolder<R>>> failResponse = failedBatch;
            for (BatchResponse.BatchError<UploadHolder<R>> error : failResponse) {
                Throwable resource =  error.getThrowable();
                // A failure without a throwable, or with an upload category not handled below,
                // ends the method with no reply to JS.
                if (resource == null) {
                    VLogger.e("上传文件完成后回调JS 错误，找不到错误信息！");
                    return;
                }
                UploadHolder<R> holder = error.getModel();
                UploadCategory<R> uploadObj = holder.getUploadObj();

                List<String> failedFileNames = new ArrayList<>();
                // Failed names depend on the category: one name for a CA or IM context, and every
                // listed file for an OrdinaryUploadContext. Each name is paired with the same
                // error message.
                if (uploadObj instanceof CaUploadContext) {
                    CaUpload obj = ((CaUploadContext) uploadObj).getInteractObj();
                    failedFileNames.add(obj.getFileName());
                } else if (uploadObj instanceof ImUploadContext) {
                    ImUpload obj = ((ImUploadContext) uploadObj).getInteractObj();
                    failedFileNames.add(obj.getFileName());
                } else if (uploadObj instanceof OrdinaryUploadContext) {
                    List<UploadKeyFile> files = ((OrdinaryUploadContext) uploadObj).getUploadList();
                    for (UploadKeyFile keyFile : files) {
                        failedFileNames.add(keyFile.getFileName());
                    }
                } else {
                    VLogger.e("上传文件完成后回调JS 错误，未知的UploadCategory！" + uploadObj);
                    return;
                }

                for (String name : failedFileNames) {
                    JSONObject fileObj = new JSONObject();
                    fileObj.put("localId", LocalIdCache.getLocalId(name));
                    fileObj.put("msg", resource.getMessage());
                    failArray.put(fileObj);
                }
            }

            JSONObject jsonResult = new JSONObject();
            jsonResult.put("successFiles", successArray);
            jsonResult.put("failureFiles", failArray);
            callBackToJS(callBackFunName, jsonResult.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the image selector when data.type is "image" and the file selector otherwise, limited
     * to count. count comes from "data" when present, else from the top level; optInt gives 0 when
     * it is missing, and that 0 is passed on unchanged.
     */
    @Override
    @JavascriptInterface
    public void chooseFiles(String callBackFunName, String jsonstr) {
        this.callBackFunName = callBackFunName;
        System.out.println("-chooseFiles---------------");
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONObject jobj = jsonObject.optJSONObject(JSON_KEY_DATA);
            int maxFileSelCount = jobj == null ? jsonObject.optInt("count") : jobj.optInt("count");

            String type = jobj == null ? "" : jobj.optString("type");
            final int postMaxFileSelCount = maxFileSelCount;
            if ("image".equalsIgnoreCase(type)) {
                handleInView(viewInterface -> viewInterface.openImageSelector(postMaxFileSelCount));
            } else {
                handleInView(viewInterface -> viewInterface.openFileSelector(postMaxFileSelCount));
            }
        } catch (Exception e) {
            // Unparseable JSON still opens the file selector, limited to one file.
            e.printStackTrace();
            // 数据格式不合法时退回为单文件选择
            handleInView(viewInterface -> viewInterface.openFileSelector(1));
        }
    }

    /**
     * Hands the "data" object unchanged to previewImages; no reply is sent.
     */
    @Override
    @JavascriptInterface
    public void previewImage(String callBackFunName, String jsonstr) {
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            final JSONObject data = jobj.getJSONObject(JSON_KEY_DATA);
            handleInView(viewInterface -> viewInterface.previewImages(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only prints a line; the page gets no reply.
     */
    @Override
    @JavascriptInterface
    public void isAndroidAppClient(String callBackFunName, String jsonstr) {
        System.out.println("-isAndroidAppClient---------------");
    }

    @Override
    @JavascriptInterface
    public void previewFile(String callBackFunName, String jsonStr) {
        previewFileFromOA(callBackFunName, jsonStr);
    }

    /**
     * Reads localId from the top level, not from "data", and passes it with the callback name to
     * editAIPFile; handWriteQianPiDoc below passes a top-level saveURL to newAIPFile the same way.
     */
    @JavascriptInterface
    @Override
    public void openAIPDocument(String callBackFunName, String jsonstr) {
        try {
            JSONObject obj = new JSONObject(jsonstr);
            String localId = obj.optString("localId");
            handleInView(viewInterface -> viewInterface.editAIPFile(callBackFunName, localId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    @Override
    public void handWriteQianPiDoc(String callBackFunName, String jsonstr) {
        try {
            JSONObject obj = new JSONObject(jsonstr);
            String url = obj.optString("saveURL");
            handleInView(iUiView -> iUiView.newAIPFile(callBackFunName, url));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads url, joined to mPrefixUrl when relative, names the file from the HTTP header and
     * replaces any existing file. Cookies are attached only for the prefix host. On success it
     * replies {"success":"1"} and opens the file; on failure it replies {"success":"0"} and shows
     * a toast.
     */
    private void previewFileFromOA(final String callBackFunName, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String url = jsonObject.optString("url");
            // 相对地址由APP拼接前缀
            if (!RegularUtils.isHttpOrHttpsPrefixURL(url)) {
                url = mPrefixUrl + url;
            }
            VLogger.d("下载文件url为:" + url);
            new UrlDownloadOnlyBuilder()
                    .url(url)
                    .resourceType(ResourceType.AppFile)
                    .requestOption(RequestOption.newOption(RequestOption.NETWORK))
                    .dlType(DlType.URL)
                    .dlNameRule(DlNameRule.PARSE_HTTP_HEADER)
                    .onNameConflict(OnConflict.REPLACE)
                    .addCookies(isPrefixHost(url) ? mCookiesCache : null)
                    .listener(new ProgressListener<File>() {
                        @Override
                        public void onProgress(long l, long l1) {
                            double downLoadedPercent = (double) l / l1;
                            NumberFormat nt = NumberFormat.getPercentInstance();
                            nt.setMinimumFractionDigits(0);
                            if (downLoadedPercent < 0.9 * 100) {
                                handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "文件下载中，请稍后…" + nt.format(downLoadedPercent)));
                            }
                        }

                        @Override
                        public void onResponse(File target) {
                            handleInView(viewInterface -> {
                                try {
                                    JSONObject jObj = new JSONObject();
                                    jObj.put("success", "1");
                                    callBackToJS(callBackFunName, jObj.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    VLogger.e("文件下载失败：" + e.getMessage());
                                }
                                viewInterface.showLoadingDialog(false, null);
                                viewInterface.openFile(target);
                            });
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                            VLogger.e("文件下载失败：" + throwable.getMessage());
                            handleInView(viewInterface -> {
                                try {
                                    JSONObject jObj = new JSONObject();
                                    jObj.put("success", "0");
                                    callBackToJS(callBackFunName, jObj.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    VLogger.e("文件下载失败：" + e.getMessage());
                                }
                                viewInterface.showLoadingDialog(false, null);
                                viewInterface.showToast("文件下载失败。");
                            });
                        }
                    })
                    .build().load();
            handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "文件下载中，请稍后…"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    @Override
    public void listenSocket(String callBackFunName, String jsonstr) {
        System.out.println("callBackFunName = [" + callBackFunName + "], jsonstr = [" + jsonstr + "]");
    }

    /**
     * data.hidden is passed straight through: true calls showTabBar(true), while false or missing
     * calls showTabBar(false).
     */
    @JavascriptInterface
    @Override
    public void setMainViewBottomTabBarHidden(String callBackFunName, String jsonstr) {
        handleInView(viewInterface -> {
            try {
                JSONObject obj = new JSONObject(jsonstr);
                JSONObject data = obj.getJSONObject(JSON_KEY_DATA);
                boolean hidden = data.optBoolean("hidden");
                if (hidden) {
                    viewInterface.showTabBar(true);
                } else {
                    viewInterface.showTabBar(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    @JavascriptInterface
    @Override
    public void clearCache(String callBackFunName, String jsonstr) {

    }

    /**
     * Parsing runs inside the view lambda, so the request is read only when handleInView runs it;
     * the "data" object and callback name go to the contact selector.
     */
    @JavascriptInterface
    @Override
    public void chooseContacts(String callBackFunName, String jsonstr) {
        handleInView(viewInterface -> {
            try {
                JSONObject object = new JSONObject(jsonstr);
                JSONObject jsonData = object.getJSONObject(JSON_KEY_DATA);
                viewInterface.openContactSelector(callBackFunName, jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Copies the "mac" and "ssid" entries of getWifiInfo into "macIP" and "ssid", omitting null
     * values, so an empty object is a possible reply.
     */
    @JavascriptInterface
    @Override
    public void getWifiInterface(String callBackFunName, String jsonstr) {
        HashMap<String, Object> wifiMap = NetworkUtils.getWifiInfo(CoreApplication.getAppContext());
        try {
            String macIp = (String) wifiMap.get("mac");
            String ssid = (String) wifiMap.get("ssid");
            JSONObject jsonObject = new JSONObject();
            if (macIp != null) {
                jsonObject.put("macIP", macIp);
            }
            if (ssid != null) {
                jsonObject.put("ssid", ssid);
            }
            callBackToJS(callBackFunName, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the page's message at error level and replies with a fixed string with single-quoted
     * keys, passed on as written.
     */
    @JavascriptInterface
    @Override
    public void logMessage(String callBackFunName, String jsonResult) {
        VLogger.e("H5Log:" + "\n" + jsonResult);
        callBackToJS(callBackFunName, "{'success':'1'}");
    }

    /**
     * Replies {"uuid": value}, where the value is the MAC stored in PermanentStatus.
     */
    @Override
    @JavascriptInterface
    public void getUUID(String callBackFunName, String jsonStr) {
        try{
            String uuId=PermanentStatus.get().getMac();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid",uuId);
            callBackToJS(callBackFunName,jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    @JavascriptInterface
    public void doReloadPage(String callBackFunName, String jsonstr) {
        handleInView(viewInterface -> {
            viewInterface.reloadUrl();
        });
    }

    // ========================= VoiceRecord start ===========================

    @JavascriptInterface
    @MPermission(permissions = {Manifest.permission.RECORD_AUDIO})// 兼容录音权限动态申请。
    @Override
    public void startVoiceRecord(String callBackFunName, String jsonstr) throws NoSuchMethodException {
        // Replies "{}" before recording starts, so the reply acknowledges the request, not the
        // recording itself; @MPermission lists the RECORD_AUDIO permission.
        callBackToJS(callBackFunName, new JSONObject().toString());
        handleInView(WebViewContract.IWebViewView::startVoiceRecord);
    }

    /**
     * Starts fingerprint or gesture verification, and fingerprint wins when both are on. When
     * neither is on, or the OA verify switch is off, it replies at once with success false and an
     * errCode. The code is -4 when the switch is off; otherwise it is -2 if the device supports
     * fingerprints and -3 if not. Verify outcomes come back through onActivityResult.
     */
    @Override
    @JavascriptInterface
    public void authAccountOALiuchengshenpi(String funcName, String jsonstr) {
        try {
            // optInt defaults to 0 and convertIntValue maps only 1 to true, so missing flags hide
            // both buttons.
            JSONObject object = new JSONObject(jsonstr);
            // 取消选项int ，0不显示，1显示
            boolean isSupportCancelBtn = convertIntValue(object.optInt("showGuesturePasswordCancelBtn", 0));
            // 忘记密码选项int ，0不显示，1显示
            boolean isForgetPwdBtn = convertIntValue(object.optInt("showForgotGuesturePasswordBtn", 0));

            // 手势密码还是指纹
            GestureBean getsture = SettingStatus.get().getGesture();
            // A null gesture setting counts as off.
            boolean isGestureOn = getsture == null ? false : getsture.isOpenLock();// 手势密码
            boolean isFingerPrintOn = SettingStatus.get().isOpenedFingerPrint();// 指纹
            // 判断当前类型是否可用
            if (!isFingerPrintOn && !isGestureOn) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", false);

                if (!SettingStatus.get().isOAAccountProcedureVerifyEnable()) {
                    jsonObject.put("errCode", -4);
                } else {
                    if (FingerprintManager.get().isFingerprintSupport()) {
                        jsonObject.put("errCode", -2);
                        jsonObject.put("msg", "验证失败！您还没设置指纹验证");
                    } else {
                        jsonObject.put("errCode", -3);
                        jsonObject.put("msg", "验证失败！您还没设置手势密码验证！");
                    }
                }
                callBackToJS(funcName, jsonObject.toString());
            } else {
                if (!SettingStatus.get().isOAAccountProcedureVerifyEnable()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", false);
                    // -4表示本地开关未打开
                    jsonObject.put("errCode", -4);
                    callBackToJS(funcName, jsonObject.toString());
                } else {
                    if (isFingerPrintOn) {
                        handleInView(iUiView -> iUiView.verifyFingerPrint(funcName, isSupportCancelBtn, isForgetPwdBtn));

                    } else if (isGestureOn) {
                        handleInView(iUiView -> iUiView.verifyGesture(funcName, isSupportCancelBtn, isForgetPwdBtn));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only 1 maps to true; 0, 2 or -1 all give false.
     */
    private boolean convertIntValue(int value) {
        boolean booleanValue = false;
        switch (value) {
            case 1:
                booleanValue = true;
                break;
            default:
                booleanValue = false;
                break;

        }
        return booleanValue;
    }

    /**
     * Stores the callback name in the view for when recording stops on its own; onVoicePlayEnd
     * does the same for playback.
     */
    @Override
    @JavascriptInterface
    public void onVoiceRecordEnd(String callBackFunName, String jsonstr) {
        handleInView(iUiView -> iUiView.saveAutoStopRecordMethod(callBackFunName));
    }

    @Override
    @JavascriptInterface
    public void stopVoiceRecord(String callBackFunName, String jsonstr) {
        handleInView(iUiView -> iUiView.stopVoiceRecord(callBackFunName));
    }

    /**
     * Downloads url when one is given and plays the downloaded file; otherwise plays the local
     * file at localId.
     */
    @Override
    @JavascriptInterface
    public void playVoiceRecord(String callBackFunName, String jsonstr) {
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            JSONObject data = (JSONObject) jobj.opt(JSON_KEY_DATA);
            String url = data.optString("url");
            String localId = data.optString("localId");
            if (!TextUtils.isEmpty(url)) {
                new UrlDownloadOnlyBuilder()
                        .url(url)
                        .resourceType(ResourceType.AppFile)
                        .requestOption(RequestOption.newOption(RequestOption.NETWORK))
                        .onNameConflict(OnConflict.REPLACE)
                        .dlType(DlType.URL)
                        .dlNameRule(DlNameRule.GIVEN_NAME)
                        .listener(new ProgressListener<File>() {
                            @Override
                            public void onProgress(long l, long l1) {
                                double downLoadedPercent = (double) l / l1;
                                NumberFormat nt = NumberFormat.getPercentInstance();
                                nt.setMinimumFractionDigits(0);
                                if (downLoadedPercent < 0.9 * 100) {
                                    handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在下载:" + nt.format(downLoadedPercent)));
                                }
                            }

                            @Override
                            public void onResponse(File file) {
                                handleInView(viewInterface -> {
                                    viewInterface.playVoiceRecord(callBackFunName, file);
                                });
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                throwable.printStackTrace();
                                handleInView(viewInterface -> {
                                    viewInterface.showLoadingDialog(false, null);
                                    viewInterface.showToast(throwable.getLocalizedMessage());
                                });

                            }
                        })
                        .build().load();
            } else {
                // localId is used directly as a file path here, not resolved through LocalIdCache.
                handleInView(iUiView -> iUiView.playVoiceRecord(callBackFunName, new File(localId)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The pause, resume and stop methods each reply {"localId":"none"} before asking the view to
     * act, so the reply does not show whether playback changed.
     */
    @Override
    @JavascriptInterface
    public void pausePlayVoiceRecord(String callBackFunName, String jsonstr) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("localId", "none");
            callBackToJS(callBackFunName, jsonObject.toString());
            handleInView(WebViewContract.IWebViewView::pausePlayVoiceRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void resumePlayVoiceRecord(String callBackFunName, String jsonstr) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("localId", "none");

            callBackToJS(callBackFunName, jsonObject.toString());

            handleInView(iUiView -> iUiView.resumePlayVoiceRecord(callBackFunName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void stopPlayVoiceRecord(String callBackFunName, String jsonstr) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("localId", "none");

            callBackToJS(callBackFunName, jsonObject.toString());

            handleInView(WebViewContract.IWebViewView::stopPlayVoiceRecord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void onVoicePlayEnd(String callBackFunName, String jsonstr) {
        handleInView(iUiView -> iUiView.saveAutoStopPlayMethod(callBackFunName));
    }

    /**
     * Uploads one recording and replies {"serverId": the data.id field of the server's JSON}. If
     * the URL does not resolve to the mPrefixUrl host, the method returns with no reply. If the
     * file is not a regular file inside the AUDIO raw directory, the upload runs with an empty
     * list. No cookies are attached.
     */
    @Override
    @JavascriptInterface
    public void uploadVoiceRecord(String callBackFunName, String jsonstr) {
        try {
            JSONObject jobj = new JSONObject(jsonstr);
            JSONObject data = (JSONObject) jobj.opt(JSON_KEY_DATA);
            String url = data.optString("url");
            String localId = data.optString("localId");
            final int isShowProgressTips = data.optInt("isShowProgressTips");
            // 相对地址由APP拼接前缀
            String validUploadUrl;
            if (Utils.isValidateUrl(url)) {
                validUploadUrl = url;
            } else {
                validUploadUrl = mPrefixUrl + url;
            }
            // 只上传到当前网页所在的服务器
            if (!isPrefixHost(validUploadUrl)) {
                return;
            }
            ArrayList<String> upLoadList = new ArrayList<>();
            // localId is taken as a file path here, not as an id from LocalIdCache.
            File upLoadFile = new File(localId);
            // 只上传录音目录(startVoiceRecord的保存目录)中的文件
            if (upLoadFile.exists() && upLoadFile.isFile() && isInsideDir(upLoadFile, PathManager.get().getRawDir(MsgType.AUDIO))) {
                upLoadList.add(upLoadFile.getPath());
            }
            UploadCategory<Map<String, Object>> category = new OrdinaryUploadContext(validUploadUrl, upLoadList);

            TaskController.get().upload(new UploadHolder<>(category, null), new DefaultDetailProgressListener<Resource>() {
                @Override
                public void onProgress(long l, long l1) {
                    double uploadedPercent = (double) l / l1;
                    NumberFormat nt = NumberFormat.getPercentInstance();
                    nt.setMinimumFractionDigits(0);
                    System.out.println(nt.format(uploadedPercent));
                    // Only isShowProgressTips equal to 1 shows progress; any other value,
                    // including a missing key, keeps the dialog hidden while uploading.
                    if (isShowProgressTips == 1) {// 1要求显示，0不显示
                        if (uploadedPercent < 1.0 * 100) {
                            handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在上传:" + nt.format(uploadedPercent)));
                        }
                    }
                    VLogger.d(l + "/" + l1);
                }

                @Override
                public void onResponse(Resource ufResponse) {
                    handleInView(viewInterface -> viewInterface.showLoadingDialog(false, null));
                    try {
                        // A reply is sent only when the body parses as JSON and holds a "data"
                        // object; otherwise nothing is sent.
                        String responseBody = ((ContentResource) ufResponse).getContent();
                        JSONObject rObj = new JSONObject(responseBody);
                        JSONObject dataObj = (JSONObject) rObj.opt(JSON_KEY_DATA);
                        if (dataObj != null) {
                            String serverId = dataObj.optString("id");
                            JSONObject fileObj = new JSONObject();
                            fileObj.put("serverId", serverId);
                            callBackToJS(callBackFunName, fileObj.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    handleInView(viewInterface -> {
                        viewInterface.showLoadingDialog(false, null);
                        viewInterface.showToast(throwable.getLocalizedMessage());
                    });
                    VLogger.e(throwable, "uploadFileWithURL error!");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * url is required at the top level; getString throws without it, and the catch only prints.
     * Relative URLs are joined to mPrefixUrl and cookies go only to the prefix host. On success
     * {"localId": absolute path} is sent straight through the view rather than through
     * callBackToJS.
     */
    @Override
    @JavascriptInterface
    public void downloadFileWithURL(String callBackFunName, String jsonstr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            String url = jsonObject.getString("url");
            // 相对地址由APP拼接前缀
            if (!RegularUtils.isHttpOrHttpsPrefixURL(url)) {
                url = mPrefixUrl + url;
            }
            VLogger.d("下载文件url为:" + url);
            new UrlDownloadOnlyBuilder()
                    .url(url)
                    .resourceType(ResourceType.AppFile)
                    .requestOption(RequestOption.newOption(RequestOption.NETWORK))
                    .onNameConflict(OnConflict.REPLACE)
                    .dlType(DlType.URL)
                    .dlNameRule(DlNameRule.PARSE_HTTP_HEADER)
                    .addCookies(isPrefixHost(url) ? mCookiesCache : null)
                    .listener(new ProgressListener<File>() {
                        @Override
                        public void onProgress(long l, long l1) {
                            double downLoadedPercent = (double) l / l1;
                            NumberFormat nt = NumberFormat.getPercentInstance();
                            nt.setMinimumFractionDigits(0);
                            if (downLoadedPercent < 0.9 * 100) {
                                handleInView(viewInterface -> viewInterface.showLoadingDialog(true, "正在下载:" + nt.format(downLoadedPercent)));
                            }
                        }

                        @Override
                        public void onResponse(File target) {
                            handleInView(viewInterface -> {
                                viewInterface.showLoadingDialog(false, null);
                                JSONObject jObj = new JSONObject();
                                try {
                                    jObj.put("localId", target.getAbsolutePath());
                                    viewInterface.webViewCallBackToJS(callBackFunName, jObj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    VLogger.e("文件下载失败：" + e.getMessage());
                                }
                            });

                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            throwable.printStackTrace();
                            VLogger.e("文件下载失败：" + throwable.getMessage());
                            handleInView(viewInterface -> {
                                viewInterface.showLoadingDialog(false, null);
                                viewInterface.showToast(throwable.getLocalizedMessage());
                            });
                        }
                    })
                    .build().load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ========================= VoiceRecord end ===========================

    final void callBackToJS(String funcName, String jsonResult) {
        // Shared reply path: hands the function name and JSON string to the view, which calls into
        // the page.
        handleInView(iUiView -> iUiView.webViewCallBackToJS(funcName, jsonResult));
    }

    /**
     * Keeps the given map itself; later requests to the prefix host use whatever it holds when
     * they are built.
     */
    void setJavaOACookie(Map<String, String> cookie) {
        this.mCookiesCache = cookie;
    }
}
