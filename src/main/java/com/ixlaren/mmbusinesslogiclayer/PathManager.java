/*
 * Resolves per-user and shared storage directories through a ResourceDiskAccessService and sets up
 * disk logging. init creates a single instance once, taking the service from MMClient when it has
 * finished init and from InternalJim otherwise. It points the service at the FileSupport roots and
 * configures VLogger to write to the shared log directory. Per-user paths use the current user ID
 * from TempStatus, so their results follow the logged-in user.
 */
package com.ixlaren.mmbusinesslogiclayer;

import android.content.Context;
import android.text.TextUtils;

import com.ixlaren.InternalJim;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.service.ResourceDiskAccessService;

/**
 * 目录处理类
 *
 */
public class PathManager {

    private static final String LOG_TAG = "MiracleLog";

    /**
     * Set once by init; get throws until then.
     */
    private static volatile PathManager sPathManager;

    private ResourceDiskAccessService diskAccessService;

    public static PathManager get() {
        if (sPathManager == null) {
            throw new IllegalStateException("Please Init PathManager First !");
        }
        return sPathManager;
    }

    public static PathManager init(Context context, boolean platformDebuggable) {
        if (sPathManager == null) {
            // Later init calls return the existing instance and ignore their arguments.
            sPathManager = new PathManager(context, platformDebuggable);
        }
        return sPathManager;
    }

    private PathManager(Context context, boolean platformDebuggable) {
        // MMClient sets hasInit just before calling init, so the normal startup path uses the Jim
        // instance built there.
        if (MMClient.get().hasInit()) {
            diskAccessService = MMClient.get().getJimInstance(ResourceDiskAccessService.class);
        } else {
            diskAccessService = InternalJim.getInstance().getInstance(ResourceDiskAccessService.class);
        }
        // Roots must be set before getSharableLogDir is used for the logger below.
        diskAccessService.setRootDir(FileSupport.get().getRootDir());
        diskAccessService.setVisibleRootDir(FileSupport.get().getVisibleRootDir());

        VLogger.settings().configuration()
                .tag(LOG_TAG)
                .diskLog(getSharableLogDir())
                .platformDebuggable(platformDebuggable)
                .complete();
    }

    public void clearUserFiles(String userId) {
        // A null or empty user ID clears every user's files instead of one user's.
        if (!TextUtils.isEmpty(userId)) {
            diskAccessService.clearDiskFile(userId);
        } else {
            diskAccessService.clearAllDiskFile();
        }
    }

    public String getDbDir(String userId) {
        // Takes the user ID as an argument, unlike the getters that read it from TempStatus.
        return diskAccessService.generateSaveDir(userId, ResourceType.DB, false);
    }

    public String getUserLogDir() {
        String userId = TempStatus.get().getUserId();
        return diskAccessService.generateSaveDir(userId, ResourceType.Log, false);
    }

    public String getSharableLogDir() {
        return diskAccessService.genSharableDir(ResourceType.Log);
    }

    public String getAppResDir() {
        String userId = TempStatus.get().getUserId();
        return diskAccessService.generateSaveDir(userId, ResourceType.AppFile, false);
    }

    public String getAppImgDir() {
        String userId = TempStatus.get().getUserId();
        return diskAccessService.generateSaveDir(userId, ResourceType.AppImg, false);
    }

    public String getDirByResType(ResourceType resourceType, boolean imgThumbnail) {
        // Public resources ignore the user and the thumbnail flag.
        if (resourceType == ResourceType.Public) {
            return getPublicDirPath();
        }
        String userId = TempStatus.get().getUserId();
        // A null type falls back to AppFile.
        if (resourceType == null) {
            resourceType = ResourceType.AppFile;
        }
        return diskAccessService.generateSaveDir(userId, resourceType, imgThumbnail);
    }

    public String getPublicDirPath() {
        return diskAccessService.genShareableVisibleDir(ResourceType.Public);
    }

    public ResourceType getResourceType(MsgType msgType) {
        ResourceType resType;
        // A null msgType throws NullPointerException at this switch; every type not listed maps to
        // AppFile.
        switch (msgType) {
            case IMG:
                resType = ResourceType.ChatImg;
                break;
            case FILE:
                resType = ResourceType.ChatFile;
                break;
            case AUDIO:
                resType = ResourceType.Audio;
                break;
            case SMALL_VIDEO:
                resType = ResourceType.Video;
                break;
            default:
                resType = ResourceType.AppFile;
                break;
        }
        return resType;
    }

    public String getRawDir(MsgType msgType) {
        // Always the non-thumbnail directory for the mapped type.
        String userId = TempStatus.get().getUserId();
        ResourceType resourceType = getResourceType(msgType);
        return diskAccessService.generateSaveDir(userId, resourceType, false);
    }

    public String getUserRootDir() {
        return diskAccessService.getUserRootDir(TempStatus.get().getUserId());
    }

    public String getImageEditorCacheDir() {
        // Resolves to a per-user directory, since ImageEditor is not the Public type.
        return getDirByResType(ResourceType.ImageEditor, false);
    }

    public String getRootDir() {
        return diskAccessService.getRootDir();
    }

}
