/*
 * Describes a download addressed by URL, where the URL travels inside the DlSetup and is read back
 * in the constructor. Fetching wraps the setup in a DlHolder aliased by that URL and passes it to
 * TaskController with a GenericDownloader listener keyed by memoryCacheKey.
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
 * 描述:只下载文件,不上传到FgImage的url下载请求
 * </pre>
 *
 */
public class UrlDownloadOnlyRequest extends GenericDownloadRequest {

    protected String url;

    protected UrlDownloadOnlyRequest(ProgressListener<File> progressListener, RequestOption requestOption,
                                     DlSetup dlSetup, LoaderExtra loaderExtra) {
        super(progressListener, requestOption,dlSetup,loaderExtra);
        this.url = dlSetup.getUrl();
    }

    @Override
    protected Cancelable decodeFromSource() {
        DlHolder dlHolder = new DlHolder(dlSetup, getLoadKeyAlias(url));
        DetailProgressListener<Resource> listener = new GenericDownloader(
                new FRTransformListener(progressListener),memoryCacheKey);
        return TaskController.get().download(dlHolder, listener);
    }

    @Override
    protected boolean assertRequestNotNull() {
        // Returns true when the URL read from dlSetup is null or empty, for example when the
        // builder put a null url into the setup.
        return TextUtils.isEmpty(url);
    }
}
