/*
 * Download-only request for a message or file that keeps a View and marks it with the current
 * downloader through the view tag. onReady2Load clears the tag. decodeFromSource sets it to a new
 * ViewDownloader just before giving the download to TaskController.
 */
package com.ixlaren.memobile.image.request;

import android.view.View;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.image.ViewDownloader;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.FRTransformListener;
import com.ixlaren.mmbusinesslogiclayer.http.loader.LoaderExtra;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MsgOrFileDownloadOnlyRequest;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.Resource;

import java.io.File;

public class MsgOrFileViewDownloadOnlyRequest extends MsgOrFileDownloadOnlyRequest {
    private View viewLoader;
    protected MsgOrFileViewDownloadOnlyRequest(String msgId, ProgressListener<File> progressListener, RequestOption requestOption, DlSetup dlSetup, View viewLoader, LoaderExtra loaderExtra) {
        super(msgId, progressListener, requestOption, dlSetup, loaderExtra);
        this.viewLoader = viewLoader;
    }


    @Override
    protected void onReady2Load() {
        super.onReady2Load();
        setRequestTag(null);
    }

    @Override
    protected Cancelable decodeFromSource() {
        DlHolder dlHolder = new DlHolder(dlSetup,getLoadKeyAlias(msgId));
        // Unlike MsgOrFile2ImgRequest, the downloader gets memoryCacheKey rather than a file id,
        // and it is not given this request.
        DetailProgressListener<Resource> listener = new ViewDownloader<>(
                new FRTransformListener(progressListener), memoryCacheKey, viewLoader, msgId
        );
        setRequestTag(listener);
        return TaskController.get().download(dlHolder,listener);
    }

    /**
     * Uses AbsGenericImgRequest's static tagging, so plain views are tagged the same way as image
     * views.
     */
    private void setRequestTag(Object tag) {
        AbsGenericImgRequest.setRequestTag(viewLoader, tag);
    }
}
