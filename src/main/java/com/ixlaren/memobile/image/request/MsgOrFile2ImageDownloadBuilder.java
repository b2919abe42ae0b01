/*
 * Builder for a message or file download that ends in an ImageView. into and option only store the
 * target view and load option. build passes them, with the inherited message id, progress
 * listener, request option and extra, to a MsgOrFile2ImgRequest.
 */
package com.ixlaren.memobile.image.request;

import android.widget.ImageView;

import com.ixlaren.mmbusinesslogiclayer.http.loader.GenericDownloadRequest;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MsgOrFileDownloadBuilder;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.model.DlSetup;

/**
 * 具体的实现在这里
 */
public class MsgOrFile2ImageDownloadBuilder extends MsgOrFileDownloadBuilder<MsgOrFile2ImageDownloadBuilder>{

    private ImageView imageView;
    private ImageLoadOption loadOption;

    @Override
    public GenericDownloadRequest build() {
        DlSetup dlSetup = setup().build();
        return new MsgOrFile2ImgRequest(msgId,progressListener,requestOption,dlSetup,imageView,loadOption,loaderExtra);
    }

    /**
     * Unlike HeadImgBuilder.into, this starts no load.
     */
    public MsgOrFile2ImageDownloadBuilder into(ImageView iv){
        this.imageView = iv;
        return this;
    }

    public MsgOrFile2ImageDownloadBuilder option(ImageLoadOption option){
        this.loadOption = option;
        return this;
    }
}
