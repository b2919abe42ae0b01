/*
 * Shows a downloaded image file in an ImageView as part of the message/file download flow in the
 * parent request class. The lifecycle hooks run in order: onReady2Load resets the view,
 * onStartLoading shows a placeholder, and then either onDirectResponse or an external
 * ImageFileReadyListener callback hands over the file. onFileReady fills in a default
 * ImageLoadOption when none was given and passes the file path to ImageManager. Subclasses can
 * supply a bitmap Transformation through the transformation hook.
 */
package com.ixlaren.memobile.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.loader.LoaderExtra;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MsgOrFileDownloadOnlyRequest;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.resource.model.DlSetup;

import java.io.File;

public abstract class AbsGenericImgRequest extends MsgOrFileDownloadOnlyRequest implements ImageFileReadyListener {
    /**
     * Fallback placeholder, used when no option is given or the option's placeholder resource id
     * is not positive.
     */
    private final int RES_IMAGE_DEFAULT = R.drawable.common_empty_photo;
    /**
     * Final fallback image for a failed load.
     */
    private final int RES_IMAGE_DESTROY = R.drawable.image_destory;
    protected ImageView iv;
    protected ImageLoadOption imageLoadOption;
    /**
     * Copied from the DlSetup at construction; subclasses use it to choose cache keys and
     * transformations.
     */
    protected boolean thumbnail;

    protected AbsGenericImgRequest(String msgId, ProgressListener<File> progressListener, RequestOption requestOption, DlSetup dlSetup, ImageView iv, ImageLoadOption loadOption, LoaderExtra loaderExtra) {
        super(msgId, progressListener, requestOption, dlSetup, loaderExtra);
        this.iv = iv;
        this.imageLoadOption = loadOption;
        this.thumbnail = dlSetup.isThumbnail();
    }

    /**
     * Stores the request under the view_download_tag key; passing null detaches whatever request
     * was stored there before.
     */
    public static void setRequestTag(View view, Object request) {
        view.setTag(R.id.view_download_tag, request);
    }

    @Override
    protected void onReady2Load() {
        super.onReady2Load();
        // Clears any image load still pending on the view and drops its old request tag before a
        // new load starts.
        ImageManager.get().image().clear(iv);
        setRequestTag(iv, null);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Placeholder precedence is: no option gives the default image; an option's placeDrawable
        // wins over its resource id; a resource id of 0 or below also falls back to the default
        // image.
        if (this.imageLoadOption == null) {
            iv.setImageResource(RES_IMAGE_DEFAULT);
        } else {
            Drawable placeDrawable = imageLoadOption.getPlaceDrawable();
            if (null != placeDrawable) {
                iv.setImageDrawable(placeDrawable);
            } else {
                int res = imageLoadOption.getPlaceHolderResId();
                iv.setImageResource(res > 0 ? res : RES_IMAGE_DEFAULT);
            }
        }
    }

    @Override
    protected void onDirectResponse(File sourceFile) {
        super.onDirectResponse(sourceFile);
        // The file is already available, so it goes straight to display with no download listener
        // involved.
        onFileReady(iv, sourceFile);
    }

    @Override
    public void onFileReady(ImageView imageView, File file) {
        // Builds the default option only once and stores it in the field. Later calls reuse it,
        // including any transformation chosen on the first call.
        if (null == imageLoadOption) {
            ImageLoadOption.Builder optionBuilder = new ImageLoadOption.Builder();
            Context context = imageView.getContext();
            optionBuilder.placeHolderResId(RES_IMAGE_DEFAULT)
                    .errorRes(RES_IMAGE_DESTROY)
                    .dontAnimate(true);
            Transformation<Bitmap> transformation = transformation(context);
            if (null != transformation) {
                optionBuilder.transform(transformation);
            }

            imageLoadOption = optionBuilder.build();
        }

        ImageManager.get().image().load(file.getAbsolutePath(), imageView, imageLoadOption, MMClient.get().app());
    }

    /**
     * Hook for subclasses. Returning null means the default option gets no transform.
     */
    protected Transformation<Bitmap> transformation(Context context) {
        return null;
    }

    @Override
    public void onFileException(ImageView imageView) {
        // Error fallback order is errorRes, then the placeholder resource id, then placeDrawable,
        // then the destroyed image. When no option has been set yet, the view is left as it is.
        if (null != imageLoadOption) {
            int errorRes = imageLoadOption.getErrorRes();
            if (errorRes > 0) {
                imageView.setImageResource(errorRes);
            } else {
                errorRes = imageLoadOption.getPlaceHolderResId();
                if (errorRes > 0) {
                    imageView.setImageResource(errorRes);
                } else {
                    Drawable drawable = imageLoadOption.getPlaceDrawable();
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    } else {
                        imageView.setImageResource(RES_IMAGE_DESTROY);
                    }
                }
            }

        }
    }
}
