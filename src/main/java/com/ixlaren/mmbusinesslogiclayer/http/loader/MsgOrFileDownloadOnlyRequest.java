/*
 * Describes a download keyed by message id, whose file id and extension are read from the DlSetup
 * when the request is built. When the request reaches its source, it wraps the setup in a DlHolder
 * with a load alias derived from msgId. It then hands that holder to TaskController together with
 * an MADownloader listener built around the caller's progress listener, the memory cache key and
 * the message id.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import android.text.TextUtils;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.FRTransformListener;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.Resource;

import java.io.File;

/**
 * <pre>
 * 描述:只下载文件,不上传到FgImage的消息下载请求
 * </pre>
 *
 */
public class MsgOrFileDownloadOnlyRequest extends GenericDownloadRequest {
    protected String msgId;             //消息ID
    protected String fileId;            //文件的ID
    protected String ext;               //文件保存的扩展名

    protected MsgOrFileDownloadOnlyRequest(String msgId,ProgressListener<File> progressListener, RequestOption requestOption,DlSetup dlSetup, LoaderExtra loaderExtra) {
        super(progressListener, requestOption,dlSetup,loaderExtra);
        this.msgId = msgId;
        this.fileId = dlSetup.getFileId();
        this.ext = dlSetup.getExt();
    }

    @Override
    protected Cancelable decodeFromSource() {
        DlHolder holder = new DlHolder(dlSetup,getLoadKeyAlias(msgId));
        DetailProgressListener<Resource> httpListener = new MADownloader(
                new FRTransformListener(progressListener),memoryCacheKey,msgId);
        return TaskController.get().download(holder, httpListener);
    }

    @Override
    protected boolean assertRequestNotNull() {
        // Returns true when the file id taken from dlSetup is null or empty.
        return TextUtils.isEmpty(fileId);
    }
}
