/*
 * Image request for a message or file attachment whose own step is the source download. It wraps
 * the setup and a key built from msgId in a DlHolder, and hands TaskController a downloader tied
 * to the target view and to this request.
 */
package com.ixlaren.memobile.image.request;

import android.widget.ImageView;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.image.ImageViewDownloader;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.FRTransformListener;
import com.ixlaren.mmbusinesslogiclayer.http.loader.LoaderExtra;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.Resource;

import java.io.File;

public class MsgOrFile2ImgRequest extends AbsGenericImgRequest {

    protected MsgOrFile2ImgRequest(String msgId, ProgressListener<File> progressListener, RequestOption requestOption, DlSetup dlSetup, ImageView iv, ImageLoadOption loadOption, LoaderExtra loaderExtra) {
        super(msgId, progressListener, requestOption, dlSetup, iv, loadOption, loaderExtra);
    }

    @Override
    protected Cancelable decodeFromSource() {
        DlHolder dlHolder = new DlHolder(dlSetup,getLoadKeyAlias(msgId));
        // The progress listener is wrapped in FRTransformListener, and this request goes to the
        // downloader along with fileId and msgId.
        DetailProgressListener<Resource> listener = new ImageViewDownloader(
                new FRTransformListener(progressListener), fileId, iv, msgId, this
        );
        // The view is tagged with the listener before TaskController is asked to download, so the
        // tag already points at it when the download begins.
        setRequestTag(iv, listener);
        return TaskController.get().download(dlHolder,listener);
    }
}
