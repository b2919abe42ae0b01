/*
 * Groups the interfaces that split the web page screen into view, presenter and model roles, plus
 * narrower variants for single features. The view side exposes screen actions such as pickers,
 * voice recording and playback, gesture and fingerprint checks, maps and callbacks back to the
 * page; the presenter side exposes requests that mostly take a params string and a callback id
 * string. Each variant extends a base interface, so an implementation of the variant must provide
 * the base methods as well.
 */
package com.ixlaren.memobile.fragment.webview;

import android.content.Intent;

import com.ixlaren.api.ActionListener;
import com.ixlaren.circle.model.Circle;
import com.ixlaren.memobile.base.interfaces.IBaseModel;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.base.interfaces.IBaseView;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;

import java.io.File;

import org.json.JSONObject;

public interface WebViewContract {
  /**
   * Views are generic over WebViewPresenter, so the presenter bound to them is that class or a
   * subclass of it.
   */
  interface IWebViewView<P extends WebViewPresenter> extends IBaseView<P> {
    void showToast(String msg);
    void newAIPFile(String params, String callbackId);
    void editAIPFile(String params, String callbackId);
    void optCameraOrImages();
    void openCamera();
    void openImageSelector(int maxCount);
    void openFileSelector(int maxCount);
    void chooseImages(int maxCount);
    void previewImages(JSONObject jsonObject);
    void openFile(File file);
    void reloadUrl();
    void stopVoiceRecord(String path);
    void playVoiceRecord(String params, File file);
    void pausePlayVoiceRecord();
    void resumePlayVoiceRecord(String path);
    void stopPlayVoiceRecord();
    void startVoiceRecord();
    void saveAutoStopPlayMethod(String methodName);
    void saveAutoStopRecordMethod(String methodName);
    void verifyGesture(String callbackId, boolean hidden, boolean isHandWrite);
    void verifyFingerPrint(String callbackId,boolean isHidden, boolean isHandWrite);
    void showTabBar(boolean z);
    void finishActivity();
    void showLoadingDialog(boolean need, String position);
    //cropoa
    void openLocationWaterMarksCamera(String callbackId, String params);
    void openContactSelector(String callbackId, JSONObject params);
    void openLocationSetting();
    void openMapLocationWithPOI(boolean z, String type);
    void openMapWithLocation(JSONObject params);
    //CropMoment
    void webViewCallBackToJS(String callbackId, String params);
    void uiWebViewCallBackToJS(String callbackId, String params);
    //moments
    void showLocateDialog(boolean z);
    void showMakeFileDialog(boolean z);
    void showCircleInfos(int count, int total, boolean show);
    void obtainCircleNewsFail(Throwable throwable);
  }

  /**
   * Most requests take the params string first and the callback id second; stopPlayVoiceRecord
   * reverses that order and setPrefixUrl takes no callback id.
   */
  interface IWebViewPresenter extends IBasePresenter {
    //common
    void doReloadPage(String params, String callbackId);
    void handWriteQianPiDoc(String params, String callbackId);
    void authAccountOALiuchengshenpi(String params, String callbackId);
    void setMainViewBottomTabBarHidden(String params, String callbackId);
    void logout(String params, String callbackId);
    void exit(String params, String callbackId);
    void logMessage(String params, String callbackId);
    void chooseContacts(String params, String callbackId);
    void clearCache(String params, String callbackId);
    void getWifiInterface(String params, String callbackId);
    void downloadFileWithURL(String params, String callbackId);
    void uploadFileWithURL(String params, String callbackId);
    void downloadFile(String params, String callbackId);
    void uploadFile(String params, String callbackId);
    void uploadAipImageFile(String params, String callbackId, String fileFilter);
    void uploadVoiceRecord(String params, String callbackId);
    void openAIPDocument(String params, String callbackId);
    void previewFile(String params, String callbackId);
    void chooseFiles(String params, String callbackId);
    void chooseImage(String params, String callbackId);
    void previewImage(String params, String callbackId);
    void stopVoiceRecord(String params,String callbackId);
    void playVoiceRecord(String params, String callbackId);
    void pausePlayVoiceRecord(String params, String callbackId);
    void resumePlayVoiceRecord(String params, String callbackId);
    /**
     * The callback id comes first here, so callers must pass the arguments in this order.
     */
    void stopPlayVoiceRecord(String callbackId, String params);
    /**
     * startVoiceRecord, getSocket and getLocation declare NoSuchMethodException, which callers
     * must catch or rethrow.
     */
    void startVoiceRecord(String param, String callBackId)
        throws NoSuchMethodException;
    void onVoiceRecordEnd(String params, String callbackId);
    void onVoicePlayEnd(String params, String callbackId);
    //拓展与流程
    void getUUID(String params, String callbackId);
    void getSocket(String url, String callbackId) throws NoSuchMethodException;
    void listenSocket(String params, String callbackId);
    void isAndroidAppClient(String params, String callbackId);
    void getTicket(String params, String callbackId);
    //设置默认域名URL
    void setPrefixUrl(String prefix);
    //MobileBank
    void mapView(String params, String callbackId);
    void mapLocate(String params, String callbackId);
    //CropOA
    void getLocation(String params, String callbackId) throws NoSuchMethodException;

    /**
     * Lets the presenter receive an activity result with its request code, result code and Intent,
     * as passed on by the view.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

  }

  /**
   * Marker interface with no methods of its own.
   */
  interface IWebViewModel extends IBaseModel{

  }

  /**
   * Adds loading, error and display callbacks to the base view.
   */
  interface ICorpOAWebView<P extends WebViewPresenter>extends IWebViewView<P>{
    void showLoading();
    void dismissLoading();
    void loadingError(String errorText);
    void displayCropOA(H5AppDisplayBean appBean);
  }
  //+moments
  interface ICorpMomentCirclePresenter extends IWebViewPresenter{
    void getCircleNews();
  }
  interface ICorpMomentCircleModel extends IBaseModel{
    /**
     * The circle data comes back through the given listener rather than as a return value.
     */
    void updateCircleNews(ActionListener<Circle> listener);
  }
  //+CropOA
  interface ICorpOAWebViewPresenter extends IWebViewPresenter{
    void requestCropOA(String callbackId, String params);
  }
}
