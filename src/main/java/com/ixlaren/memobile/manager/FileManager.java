/*
 * Starts downloads of chat audio, chat files and group files, and uploads to a chat region, and
 * returns a Cancelable handle for each. The broadcast variants wrap one mutable event object in a
 * progress listener. On every callback the listener writes the state, progress, result or error
 * into that event and posts it through EventManager. Subscribers can therefore follow a transfer
 * by message id, file id or upload id. The singleton has no fields and is reached through get().
 */
package com.ixlaren.memobile.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.event.ChatRegionUploadEvent;
import com.ixlaren.memobile.event.DownloadEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.FileDownloadEvent;
import com.ixlaren.memobile.event.MsgDownloadEvent;
import com.ixlaren.memobile.event.UploadEvent;
import com.ixlaren.memobile.image.request.MsgOrFileViewDownloadOnlyBuilder;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadRequest;
import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericUploader;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MsgOrFileDownloadOnlyBuilder;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.utils.MsgUtils;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.DlNameRule;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.Resource;

import java.io.File;

/**
 * 管理文件下载、上传事件
 */

public class FileManager {

    private FileManager() {
    }

    /**
     * The instance is created when this holder class is first initialised, on the first get()
     * call, and the JVM runs that initialisation only once, even when calls happen at the same
     * time.
     */
    private static class InstanceHolder {
        private static FileManager instance = new FileManager();
    }

    public static FileManager get() {
        return InstanceHolder.instance;
    }


    /**
     * 加载音频消息
     */
    @Nullable
    public Cancelable loadAudio(String sessionId, @NonNull SimpleMap params, ProgressListener<File> progressListener) {
        // The message id defaults to "" when "mesSvrId" is absent. It serves as both the
        // download's message id and its traffic record id.
        String msgId = params.getString("mesSvrId", "");
        // Index 0 holds the file id and index 1 the extension, as the two builder calls below use
        // them.
        final String[] fileIdAndExt = MsgUtils.getFileIdAndExt(params);
        // Unlike chat files, audio sets no resume support, no sender and no naming rule.
        return new MsgOrFileDownloadOnlyBuilder()
                .fileId(fileIdAndExt[0])
                .ext(fileIdAndExt[1])
                .msgId(msgId)
                .dlType(DlType.IM_OTHERS)
                .listener(progressListener)
                .resourceType(ResourceType.Audio)
                .trafficRecordId(msgId)
                .trafficSessionId(sessionId)
                .build()
                .load();
    }

    /**
     * 加载聊天文件
     * 传入intoView时使用绑定该View的下载构建器
     */
    @Nullable
    public Cancelable loadChatFile(String chatId, String fromWho,
                                   @NonNull SimpleMap params,
                                   View intoView,
                                   ProgressListener<File> progressListener) {
        String msgId = params.getString("mesSvrId", "");
        String title = params.getString("title");
        final String[] fileIdAndExt = MsgUtils.getFileIdAndExt(params);
        // The view-bound subclass is chosen only when a target view is given, so the same setter
        // chain below configures both kinds of builder.
        MsgOrFileDownloadOnlyBuilder builder;
        if (intoView == null) {
            builder = new MsgOrFileDownloadOnlyBuilder();
        } else {
            builder = new MsgOrFileViewDownloadOnlyBuilder().view(intoView);
        }
        // The chain's return value is not kept; build() is later called on builder itself.
        builder.listener(progressListener)
                .fileId(fileIdAndExt[0])
                .ext(fileIdAndExt[1])
                .msgId(msgId)
                .dlType(DlType.IM_OTHERS)
                .from(fromWho)
                .resourceType(ResourceType.ChatFile)
                .trafficRecordId(msgId)
                .trafficSessionId(chatId)
                .supportBreakPoint(true);
        // The file is saved under its title only when one is present; otherwise the builder's own
        // naming applies.
        if (!TextUtils.isEmpty(title)) {
            builder.name(title).dlNameRule(DlNameRule.GIVEN_NAME);
        }
        return builder.build().load();
    }

    /**
     * 会触发广播，
     * 加载聊天文件
     */
    @Nullable
    public Cancelable broadCastDownloadChatFile(String chatId, String fromWho,
                                                @NonNull SimpleMap params,
                                                View intoView) {

        String msgId = params.getString("mesSvrId", "");

        // Keyed by the same "mesSvrId" value that loadChatFile reads, so subscribers can match
        // each broadcast to its message.
        MsgDownloadEvent downloadEvent = new MsgDownloadEvent(msgId);
        return loadChatFile(chatId, fromWho, params, intoView, new BroadCastDownloadProgressListener(downloadEvent));
    }

    /**
     * 加载群文件
     * 传入intoView时使用绑定该View的下载构建器
     */
    @Nullable
    public Cancelable loadGroupFile(String fileId, String name, String fromWho,
                                    View intoView,
                                    ProgressListener<File> progressListener) {

        // As in loadChatFile, a non-null view selects the view-bound builder. Here view() is
        // called through a cast after the builder is created.
        MsgOrFileDownloadOnlyBuilder builder;

        if (intoView == null) {
            builder = new MsgOrFileDownloadOnlyBuilder();
        } else {
            builder = new MsgOrFileViewDownloadOnlyBuilder();
            ((MsgOrFileViewDownloadOnlyBuilder) builder).view(intoView);
        }

        // Group files always use the caller's name with GIVEN_NAME and support resuming. They set
        // no message id and no traffic ids.
        GenericDownloadRequest request = builder
                .listener(progressListener)
                .fileId(fileId)
                .name(name)
                .from(fromWho)
                .dlType(DlType.IM_OTHERS)
                .dlNameRule(DlNameRule.GIVEN_NAME)
                .resourceType(ResourceType.ChatFile)
                .supportBreakPoint(true)
                .build();
        return request.load();
    }

    /**
     * 会触发广播
     * 加载群文件
     */
    @Nullable
    public Cancelable broadCastDownloadGroupFile(String fileId, String name, String fromWho,
                                                 View intoView) {
        // Keyed by file id, because group files have no message id.
        FileDownloadEvent downloadEvent = new FileDownloadEvent(fileId);
        return loadGroupFile(fileId, name, fromWho, intoView, new BroadCastDownloadProgressListener(downloadEvent));
    }

    /**
     * 上传并通过事件广播上传进度与结果
     */
    public <R> Cancelable broadcastChatRegionUpload(UploadHolder<R> param, String uploadId, String targetId, String targetName) {
        // The event carries the upload id, target id and target name. The Cancelable comes from
        // TaskController.
        UploadEvent uploadEvent = new ChatRegionUploadEvent(uploadId, targetId, targetName);
        return TaskController.get().upload(param,
                new GenericUploader(new BroadCastUploadProgressListener(uploadEvent)));
    }

    /**
     * 加载
     */
    public Cancelable load(GenericDownloadRequest genericDownloadRequest) {
        return genericDownloadRequest.load();
    }

    /**
     * Each download gets one event instance. Every callback updates its fields and posts it again,
     * so fields set by earlier callbacks, such as bytesRead, stay set after success or failure.
     */
    public static class BroadCastDownloadProgressListener extends DefaultDetailProgressListener<File> {
        private DownloadEvent downloadEvent;

        public BroadCastDownloadProgressListener(DownloadEvent downloadEvent) {
            this.downloadEvent = downloadEvent;
        }

        @Override
        public void onProgress(long bytesRead, long contentLength) {
            // For example, 512 of 2048 bytes read posts Downloading with bytesRead 512 and
            // contentLength 2048.
            downloadEvent.setState(DownloadEvent.State.Downloading);
            downloadEvent.setBytesRead(bytesRead);
            downloadEvent.setContentLength(contentLength);
            EventManager.postEvent(downloadEvent, false);
        }

        @Override
        public void onResponse(File file) {
            // The file is set before the state changes to Success, so the posted event carries the
            // result.
            downloadEvent.setFile(file);
            downloadEvent.setState(DownloadEvent.State.Success);
            EventManager.postEvent(downloadEvent, false);
        }

        @Override
        public void onFailure(Throwable e) {
            downloadEvent.setThrowable(e);
            downloadEvent.setState(DownloadEvent.State.Fail);
            EventManager.postEvent(downloadEvent, false);
        }

        @Override
        public void onCancel() {
            // Only the state changes here; progress values from earlier callbacks stay in the
            // event.
            downloadEvent.setState(DownloadEvent.State.Cancel);
            EventManager.postEvent(downloadEvent, false);
        }
    }

    /**
     * Same pattern as the download listener, but the result is a Resource whose file and file id
     * are copied into the upload event.
     */
    public static class BroadCastUploadProgressListener extends DefaultDetailProgressListener<Resource> {
        private UploadEvent uploadEvent;

        public BroadCastUploadProgressListener(UploadEvent uploadEvent) {
            this.uploadEvent = uploadEvent;
        }

        @Override
        public void onProgress(long bytesRead, long contentLength) {
            uploadEvent.setState(UploadEvent.State.Uploading);
            uploadEvent.setBytesRead(bytesRead);
            uploadEvent.setContentLength(contentLength);
            EventManager.postEvent(uploadEvent, false);
        }

        @Override
        public void onResponse(Resource resource) {
            // A null resource or a file missing on disk goes through onFailure, so subscribers see
            // Fail rather than Success.
            if (resource == null || !resource.getFile().exists()) {
                onFailure(new BizException("上传资源文件失败..."));
            } else {
                // The file id of the uploaded resource becomes the event's resource id.
                uploadEvent.setResourceId(resource.getFileId());
                uploadEvent.setFile(resource.getFile());
                uploadEvent.setState(UploadEvent.State.Success);
                EventManager.postEvent(uploadEvent, false);
            }
        }

        @Override
        public void onFailure(Throwable e) {
            uploadEvent.setThrowable(e);
            uploadEvent.setState(UploadEvent.State.Fail);
            EventManager.postEvent(uploadEvent, false);
        }

        @Override
        public void onCancel() {
            uploadEvent.setState(UploadEvent.State.Cancel);
            EventManager.postEvent(uploadEvent, false);
        }
    }

}
