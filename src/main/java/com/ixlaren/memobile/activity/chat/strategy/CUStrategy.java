/*
 * Prepares an attachment message for sending by copying its local file into the resource location
 * for its message type and then uploading the copy. apply chains rxCopy into doUpload with
 * concatMap, so the upload starts only after the copy has finished. doUpload turns the
 * TaskController callback API into an Observable of Holder values: progress updates, then one
 * successful Holder and completion, or an error. The message body map is shared and changed along
 * the way; "title", "ALWAYS_COPY_RAW", "filePath" and "attachId" may be added, replaced or
 * removed.
 */
package com.ixlaren.memobile.activity.chat.strategy;

import android.text.TextUtils;
import android.util.Pair;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.global.model.Traffic;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.IFileLoader;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.http.ex.UploadException;
import com.ixlaren.mmbusinesslogiclayer.http.loader.FileMappingCache;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MAUploader;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskKey;
import com.ixlaren.mmbusinesslogiclayer.http.request.UploadTaskAttribute;
import com.ixlaren.mmbusinesslogiclayer.http.upload.ImUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadCategory;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.model.UlType;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * CCUStrategy subclasses this and reuses the package-private getMessageExtFiled, isAlwaysCopy and
 * doUpload.
 */
public class CUStrategy implements MsgHandleStrategy {

    /**
     * Reads the optional extension from "attachExt"; a value there that is not a String fails the
     * cast with a ClassCastException.
     */
    String getMessageExtFiled(Message message) {
        return (String) message.getMessage().get("attachExt");
    }

    /**
     * Requires "filePath" in the body; if it is missing, new File(null) throws inside rxCopy and
     * fromCallable turns that into an error.
     */
    @Override
    public Observable<Holder> apply(Message message, boolean trace) {
        return Observable.just((String) message.getMessage().get("filePath"))
                .concatMap(path -> rxCopy(message, path))
                .concatMap(messageStringPair -> doUpload(messageStringPair.first, messageStringPair.second));
    }

    /**
     * Nothing runs until subscription; any exception, including the BizException for a failed
     * copy, is delivered as onError instead of escaping.
     */
    private Observable<Pair<Message, String>> rxCopy(Message message, String path) {
        return Observable.fromCallable(() -> {
            Map<String, Object> msgBody = message.getMessage();
            File file = new File(path);
            MsgType msgType = MsgType.create(message.getMsgType());
            ResourceType type = PathManager.get().getResourceType(msgType);
            // isAlwaysCopy is called once per send here, because it removes its flag from the
            // body.
            File returnFile = FileSupport.copy2ResourceType(file, type, getMessageExtFiled(message), isAlwaysCopy(message));
            if (returnFile == null) throw new BizException("文件复制出错啦!");
            String returnName = returnFile.getName();
            String title = (String) msgBody.get("title");
            // Only FILE messages keep their displayed title in step with the copy: if the copy's
            // file name differs from the title, the title becomes that name.
            if (msgType == MsgType.FILE && !TextUtils.equals(returnName, title)) {
                msgBody.put("title", returnName);
            }
            // The message travels with the copy's absolute path, so the upload reads the copy, not
            // the original file.
            return new Pair<>(message, returnFile.getAbsolutePath());
        });
    }

    /**
     * FILE messages never force a copy and leave the flag in the body; for other types the flag is
     * taken out of the body and defaults to true when absent, so a second call on the same body
     * returns true.
     */
    boolean isAlwaysCopy(Message message) {
        if (message.getMsgType() == MsgType.FILE.getKeyCode()) return false;
        Map<String, Object> msgBody = message.getMessage();
        Boolean obj = (Boolean) msgBody.remove("ALWAYS_COPY_RAW");
        return obj == null ? true : obj;
    }

    /**
     * Each subscription starts a separate upload task.
     */
    Observable<Holder> doUpload(Message message, String path) {
        return Observable.create(subscriber -> {
            // A null or empty path, or a path to a file that does not exist, skips the upload and
            // ends in an UploadException.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    final String messageId = message.getId();
                    UlType otherValue = UlType.IM_OTHERS;
                    // FILE messages upload as IM_FILE, every other type as IM_OTHERS.
                    if (message.getMsgType() == MsgType.FILE.getKeyCode()) {
                        otherValue = UlType.IM_FILE;
                    }
                    final UlType ulType = otherValue;
                    // The target id is used both as the upload object's target and as the session
                    // id, and the message id both as the traffic id and as the attach id.
                    UploadCategory<ImUpload> context = new ImUploadContext(path, message.getMsgType())
                            .initializeObj(it -> it.setTargetId(message.getTargetId()))
                            .initializeObj(it -> it.setType(IFileLoader.UploadBiz.Offline.biz()))
                            .initializeContext(it -> it.ulType(ulType))
                            .initializeContext(it -> it.sessionId(message.getTargetId()))
                            .initializeContext(it -> it.trafficType(Traffic.Type.trafficType(message.getMsgType())))
                            .initializeContext(it -> it.trafficId(messageId))
                            .initializeContext(it -> it.attachId(messageId));
                    // The file's md5 comes from the context's upload object; it goes to the
                    // UploadHolder with the message id and is also compared in runAfter below.
                    final String md5 = context.getInteractObj().getMd5();
                    UploadHolder<ImUpload> owner = new UploadHolder<>(context, messageId, md5);
                    // One Holder is reused for all progress events, so a subscriber that keeps a
                    // reference sees its fields change; it stays at success false.
                    final Holder result = new Holder(message, 0, 0, false);
                    TaskController.get().upload(new UploadTaskAttribute() {
                        // True only for a task whose tag equals this file's md5; a null md5
                        // matches no task.
                        @Override
                        public boolean runAfter(@NotNull TaskKey taskKey) {
                            return md5 != null && md5.equals(taskKey.tag());
                        }
                    }, owner, new MAUploader(new ProgressListener<Resource>() {

                        // Copies the counters into the shared Holder and emits it again on each
                        // progress call.
                        @Override
                        public void onProgress(long bytesRead, long contentLength) {
                            result.bytesRead = bytesRead;
                            result.contentLength = contentLength;
                            subscriber.onNext(result);
                        }

                        // Runs after attachId has been stored in the body; it takes "filePath" out
                        // of the body for every message type, even types that then do nothing with
                        // it.
                        private void extraUploadSuccess(Message updateMsg, String attachId) {
                            final String rawPath = (String) message.getMessage().remove("filePath");
                            MsgType msgType = MsgType.create(updateMsg.getMsgType());
                            // Audio messages are marked VoiceRead; for images the server file id
                            // is mapped to the path from the body, which is the raw local file
                            // rather than the uploaded copy.
                            if (msgType == MsgType.AUDIO) {
                                updateMsg.setAttachmentStatus(AttachmentStatus.VoiceRead.code());
                            } else if (msgType == MsgType.IMG) {
                                // 关联媒体资源ID与本地原始文件
                                FileMappingCache.putFileMapping(attachId, rawPath);
                            }
                        }

                        @Override
                        public void onResponse(Resource resource) {
                            String attachId = resource.getFileId();
                            message.getMessage().put("attachId", attachId);
                            extraUploadSuccess(message, attachId);
                            // The final Holder is a new object with success true and the last
                            // counters, separate from the reused progress Holder.
                            subscriber.onNext(new Holder(result.message, result.bytesRead, result.contentLength, true));
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            try {
                                // Deletes the file at path before reporting the error; a failure
                                // to delete is swallowed so the upload error still reaches the
                                // subscriber.
                                FileUtils.forceDelete(new File(path));
                            } catch (Exception ignore) {
                            }
                            subscriber.onError(t);
                        }
                    }, message));
                    // Returning here keeps the missing-file error below from being sent once an
                    // upload has started.
                    return;
                }
            }
            subscriber.onError(new UploadException("文件上传的路径不存在!"));
            subscriber.onCompleted();
        });
    }
}
