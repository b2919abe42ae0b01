/*
 * Concrete upgrade flow built on PermanentStatus, a version request, DownloadUtils and a progress
 * notification. A network check does not act itself; it posts a NewestAppEvent carrying either the
 * result or the error, plus the force flag. Stored check results and tip timestamps come from
 * PermanentStatus. Downloads are named appName_version.apk in the Public resource directory, with
 * the MD5 of that name as id, and each id is kept in mUpIds for cancel. Manual downloads show
 * progress in a notification and install on completion; automatic ones show no progress and post
 * an AutoUpgradeAppEvent.
 */
package com.ixlaren.memobile.upgrade;

import android.content.Context;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.event.AutoUpgradeAppEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.NewestAppEvent;
import com.ixlaren.memobile.fragment.webview.CommonModel;
import com.ixlaren.memobile.utils.SystemIntent;
import com.ixlaren.memobile.utils.ToastUtils;
import com.ixlaren.memobile.utils.app.AppInfo;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.service.download.ICacheStub;
import com.ixlaren.mmbusinesslogiclayer.statuscache.PermanentStatus;
import com.ixlaren.nlb.model.NewestApp;
import com.ixlaren.resource.ResourceType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>对app升级检查,自动下载,ready,手动下载,升级处理</p>
 */

public class MEUpgrade extends BaseUpgrade {

    /**
     * Created lazily by dispatchNotify and set back to null by cancelNotification.
     */
    private NotificationFactory.DownloadNotification mNotification;
    /**
     * Ids of downloads started by upgrade, used by cancel; they are cleared only there, so
     * starting the same version twice adds the same id twice.
     */
    private List<String> mUpIds = new ArrayList<>();
    /**
     * Used both for the download directory and for the cache lookup, so upgradeFromCache looks
     * where upgrade saved the file.
     */
    private ResourceType resourceType = ResourceType.Public;

    MEUpgrade(UpgradePrerequisite ups) {
        super(ups);
    }

    @Override
    protected void checkForUpgrade(String appVersion, boolean force) {
        new CommonModel().requestNewestAppVersion(new ActionListener<NewestApp>() {
            @Override
            public void onResponse(NewestApp response) {
                // The force flag travels with the event, so receivers know whether the check was
                // forced.
                EventManager.postEvent(new NewestAppEvent(response, force), false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventManager.postEvent(new NewestAppEvent(force, throwable), false);
                VLogger.e(throwable, "requestNewestAppVersion failed,force is : " + force);
            }
        });
    }

    @Override
    protected long getLastCheckTime() {
        return PermanentStatus.get().getCheckAppVersionTime();
    }

    @Override
    protected CheckHolder localNewest() {
        // Null when no check result has been stored, which makes upgradeSilently stop.
        NewestApp newestApp = PermanentStatus.get().getLastNewestApp();
        if (null == newestApp) {
            return null;
        }
        if (!newestApp.isNewest()) {
        }
        // Version and url are passed even when the client is newest; BaseUpgrade reads them only
        // when it is not.
        return new CheckHolder(newestApp.isNewest(), newestApp.getNewestVersion(), newestApp.getAppDownloadUrl());
    }

    @Override
    protected void ready(String newestVersion, File file, boolean autoUpgrade) {
        // Manual: the progress notification is cancelled and the APK is installed if the file
        // exists.
        if (!autoUpgrade) {
            cancelNotification();
            if (null != file && file.exists()) {
                Context context = MMClient.get().app();
                SystemIntent.installApk(context, file);
            }
        } else {
            // Automatic: an event carries the version and file, and installing is left to its
            // receivers.
            EventManager.postEvent(new AutoUpgradeAppEvent(newestVersion, file), false);
        }
    }


    @Override
    protected void exception(String newestVersion, Throwable throwable, boolean autoUpgrade) {
        VLogger.e(throwable, "ZxUpgrade#exception: autoUpgrade==" + autoUpgrade);
        // The notification is cancelled for both kinds of download, but the error toast is shown
        // only for manual ones.
        cancelNotification();
        if (!autoUpgrade) {
            ToastUtils.show("文件下载出现错误！", 0);
        }
    }

    @Override
    protected void progress(String newestVersion, long bytesRead, long contentLength, boolean autoUpgrade) {
        if (!autoUpgrade) {
            // Example: 512 of 2048 bytes gives 0.25 and a notified 25; a non-positive
            // contentLength notifies 0.
            double percent = bytesRead / (double) contentLength;
            dispatchNotify(contentLength > 0 ? (int) Math.round(percent * 100) : 0);
        }
    }

    @Override
    protected long getLastAutoReadyTipsGapInMs() {
        return PermanentStatus.get().getLastAutoReadyTipsTimeInMs();
    }

    @Override
    protected void setLastAutoReadyTipsGapInMs(long lastAutoReadyTipsTime) {
        PermanentStatus.get().setLastAutoReadyTipsTimeInMs(lastAutoReadyTipsTime);
    }


    @Override
    protected File upgradeFromCache(String newestVersion, String url) {
        Context context = MMClient.get().app();
        // Must match the name built in upgrade, or a finished download is never found here.
        String fileName = AppInfo.getAppName(context) + "_" + newestVersion + ".apk";
        String fileDir = PathManager.get().getDirByResType(resourceType, false);
        File completeFile = new File(fileDir, fileName);
        // A missing file yields null, which upgradeSilently treats as nothing cached.
        if (!completeFile.exists()) {
            completeFile = null;
        }
        return completeFile;
    }

    @Override
    protected void upgrade(String newestVersion, String url, boolean autoUpgrade, ProgressListener<File> listener) {
        // Breakpoint support from the prerequisite decides whether the service resumes a partial
        // download.
        boolean autoResume = ups.isSupportBreakPoint();
        Context context = CoreApplication.getAppContext();
        String fileName = AppInfo.getAppName(context) + "_" + newestVersion + ".apk";
        // Same id that DownloadUtils would derive from a null identifier; cancel later uses it to
        // stop the request.
        String id = MD5Util.MD5(fileName, fileName);
        mUpIds.add(id);
        DownloadUtils.download(context, fileName, id, url, resourceType, autoResume, listener);
    }

    private void dispatchNotify(int progress) {
        if (null == mNotification) {
            // The notify id is fixed from the class name hash, so each progress update replaces
            // the same notification.
            mNotification = (NotificationFactory.DownloadNotification) NotificationFactory.create(MMClient.get().app(), 1, 1);
            mNotification.forceSetNotifyId(getClass().getName().hashCode());
        }
        NotificationFactory.DownloadNotification.Params params = new NotificationFactory.DownloadNotification.Params();
        params.progress = progress;
        mNotification.dispatchNotify(params);
    }

    private void cancelNotification() {
        if (null != mNotification) {
            mNotification.cancelNotify();
            mNotification = null;
        }
    }

    @Override
    public void cancel() {
        cancelNotification();
        ICacheStub<File> stub = DownloadUtils.retrieveCacheStub();
        if (null != stub) {
            for (String id : mUpIds) {
                stub.cancelRequest(id);
            }
        }
        mUpIds.clear();
    }
}
