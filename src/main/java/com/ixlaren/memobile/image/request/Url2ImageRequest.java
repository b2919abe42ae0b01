/*
 * Downloads an image from a URL and shows it in an ImageView. onReady2Load clears the view and its
 * tag, and onStartLoading sets a placeholder. decodeFromSource tags the view with an
 * ImageViewDownloader, passes this request as its last argument, and starts the download through
 * TaskController. onDirectResponse hands a file to onFileReady, which loads it with loadOption,
 * while onFileException shows RES_IMAGE_DESTROY.
 */
package com.ixlaren.memobile.image.request;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.image.ImageViewDownloader;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.FRTransformListener;
import com.ixlaren.mmbusinesslogiclayer.http.loader.LoaderExtra;
import com.ixlaren.mmbusinesslogiclayer.http.loader.UrlDownloadOnlyRequest;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.Resource;

import java.io.File;

/**
 * 通过Url下载图片的逻辑
 */
public class Url2ImageRequest extends UrlDownloadOnlyRequest implements ImageFileReadyListener {
    private ImageLoadOption loadOption;
    private ImageView imageView;

    /**
     * RES_IMAGE_DEFAULT is the placeholder whenever no option supplies one.
     */
    private final int RES_IMAGE_DEFAULT = R.drawable.common_empty_photo;
    private final int RES_IMAGE_DESTROY = R.drawable.image_destory;


    protected Url2ImageRequest(ProgressListener<File> progressListener, RequestOption requestOption, DlSetup dlSetup, ImageLoadOption loadOption,
                               ImageView imageView, LoaderExtra loaderExtra) {
        super(progressListener, requestOption, dlSetup,loaderExtra);
        this.loadOption = loadOption;
        this.imageView = imageView;
    }

    @Override
    protected void onReady2Load() {
        super.onReady2Load();
        // The view is cleared through the image loader and its tag reset to null before a new
        // download sets it again.
        ImageManager.get().image().clear(imageView);
        AbsGenericImgRequest.setRequestTag(this.imageView, null);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        //占位图
        if (loadOption == null) {
            imageView.setImageResource(RES_IMAGE_DEFAULT);
        } else {
            Drawable placeDrawable = loadOption.getPlaceDrawable();
            if (placeDrawable != null){
                imageView.setImageDrawable(placeDrawable);
            }else {
                int resId = loadOption.getPlaceHolderResId();
                if (resId <= 0){
                    resId = RES_IMAGE_DEFAULT;
                }
                imageView.setImageResource(resId);
            }
        }
    }

    @Override
    protected Cancelable decodeFromSource() {
        DlHolder dlHolder = new DlHolder(dlSetup, getLoadKeyAlias(url));
        // memoryCacheKey serves as the downloader's key, no message id is given, and this request
        // is the last argument.
        DetailProgressListener<Resource> listener = new ImageViewDownloader(
                new FRTransformListener(progressListener), memoryCacheKey, imageView, null, this
        );
        AbsGenericImgRequest.setRequestTag(this.imageView, listener);
        return TaskController.get().download(dlHolder, listener);
    }

    @Override
    protected void onDirectResponse(File file) {
        super.onDirectResponse(file);
        onFileReady(imageView, file);
    }

    @Override
    public void onFileReady(ImageView iv, File file) {
        // A missing option is built once and kept in the field, so later calls reuse it. It uses
        // RES_IMAGE_DEFAULT as the placeholder, RES_IMAGE_DESTROY on error, and no animation.
        if (loadOption == null) {
            loadOption = new ImageLoadOption.Builder()
                    .placeHolderResId(RES_IMAGE_DEFAULT)
                    .errorRes(RES_IMAGE_DESTROY)
                    .dontAnimate(true)
                    .build();
        }
        ImageManager.get().image().load(file.getAbsoluteFile(), iv, loadOption, MMClient.get().app());
    }

    @Override
    public void onFileException(ImageView iv) {
        iv.setImageResource(RES_IMAGE_DESTROY);
    }

}
