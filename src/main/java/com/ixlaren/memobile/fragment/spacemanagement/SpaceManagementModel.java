/*
 * Supplies storage figures to the presenter. Per-chat usage comes from the SpaceManager singleton,
 * and cache clearing is handed to a new CommonModel. Occupancy pairs the byte size of the user
 * root directory with the total SD card size, each also formatted for display.
 */
package com.ixlaren.memobile.fragment.spacemanagement;

import android.text.format.Formatter;

import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;
import com.ixlaren.memobile.fragment.spacemanagement.bean.OccupyInfo;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.utils.device.SDCardUtils;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class SpaceManagementModel extends BaseModel implements SpaceManagementContract.IModel {

  @Override
  public Observable<List<ChatSpace>> loadSpaceInfo() {
    // fromCallable defers getSpaceInfo until subscription, on whatever thread subscribes.
    // getSpaceInfo throws on the main thread whenever its cache is empty.
    return Observable.fromCallable(new Callable<List<ChatSpace>>() {
      @Override
      public List<ChatSpace> call() throws Exception {
        return SpaceManager.get().getSpaceInfo();
      }
    });
  }

  @Override
  public Observable<Long> clearSpaceCache() {
    return new CommonModel().clearAppCache();
  }

  @Override
  public OccupyInfo spaceOccupyInfo() {
    //app占用
    String root = PathManager.get().getUserRootDir();
    long appCacheLength = FileSupport.getFileLength(root);
    String appCacheStr = Formatter.formatFileSize(CoreApplication.getAppContext(), appCacheLength);
    long sdLength = SDCardUtils.getSDCardAllSize();
    String sdLengthStr = Formatter.formatFileSize(CoreApplication.getAppContext(), sdLength);
    return new OccupyInfo(appCacheLength, appCacheStr, sdLength, sdLengthStr);
  }
}
