/*
 * Builder that collects a URL, a target ImageView and an optional ImageLoadOption on top of the
 * generic message/file download builder, and produces a CommonImgRequest.
 */
package com.ixlaren.memobile.image.request;

import android.widget.ImageView;

import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadRequest;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MsgOrFileDownloadBuilder;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.model.DlSetup;

public class CommonImageDownloadBuilder extends MsgOrFileDownloadBuilder<CommonImageDownloadBuilder> {
    private String url;
    private ImageView imageView;
    private ImageLoadOption loadOption;

    @Override
    public GenericDownloadRequest build() {
        // setup() is overridden below, so the built DlSetup carries the URL given to url().
        DlSetup setup = setup().build();
        return new CommonImgRequest(msgId, progressListener, requestOption, setup, imageView, loadOption, loaderExtra);
    }

    public CommonImageDownloadBuilder url(String url) {
        this.url = url;
        return this;
    }

    public CommonImageDownloadBuilder option(ImageLoadOption loadOption) {
        this.loadOption = loadOption;
        return this;
    }

    /**
     * Only stores the view; nothing loads until build() is called and the request is run.
     */
    public CommonImageDownloadBuilder into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    @Override
    protected DlSetup.Builder setup() {
        return super.setup().url(url);
    }
}
