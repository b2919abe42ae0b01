/*
 * Builder for a URL download shown in an ImageView. option and into only store their values, and
 * build passes them, with the inherited listener, request option and extra, to Url2ImageRequest.
 */
package com.ixlaren.memobile.image.request;

import android.widget.ImageView;

import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadRequest;
import com.ixlaren.mmbusinesslogiclayer.http.loader.UrlDownloadOnlyBuilder;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.model.DlSetup;

public class UrlImageDownloadBuilder extends UrlDownloadOnlyBuilder<UrlImageDownloadBuilder> {
    private ImageLoadOption loadOption;
    private ImageView iv;

    @Override
    public GenericDownloadRequest build() {
        // The setup is turned into a DlSetup on every build.
        DlSetup dlSetup = setup().build();
        return new Url2ImageRequest(progressListener, requestOption, dlSetup, loadOption, iv, loaderExtra);
    }

    public UrlImageDownloadBuilder option(ImageLoadOption loadOption){
        this.loadOption = loadOption;
        return this;
    }

    public UrlImageDownloadBuilder into(ImageView iv){
        this.iv = iv;
        return this;
    }

}
