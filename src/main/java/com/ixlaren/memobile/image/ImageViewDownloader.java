/*
 * A ViewDownloader for an ImageView that tells an ImageFileReadyListener when the file is ready or
 * when loading failed, after the base class's own response or failure handling.
 */
package com.ixlaren.memobile.image;

import android.widget.ImageView;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.memobile.image.request.ImageFileReadyListener;
import com.ixlaren.resource.model.Resource;

public class ImageViewDownloader extends ViewDownloader<ImageView> {

    /**
     * Called after the base handling without a null check, so the constructor must be given one.
     */
    private ImageFileReadyListener listener;

    public ImageViewDownloader(ProgressListener<Resource> origin, String cachedKey,
                               ImageView imageView, String msgId, ImageFileReadyListener listener) {
        super(origin, cachedKey, imageView, msgId);
        this.listener = listener;
    }

    @Override
    protected void afterResponse(Resource resource) {
        super.afterResponse(resource);
        listener.onFileReady(getView(), resource.getFile());
    }

    @Override
    protected void afterFailure(Throwable throwable) {
        super.afterFailure(throwable);
        listener.onFileException(getView());
    }
}
