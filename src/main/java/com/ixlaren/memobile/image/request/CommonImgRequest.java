/*
 * Image download request for message or URL images. It looks for the file in the path map, then on
 * disk, and finally downloads it through TaskController. It can fall back to a thumbnail and
 * stores each found file path in FileMappingCache. Thumbnail images get rounded corners when no
 * load option was supplied.
 */
package com.ixlaren.memobile.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.image.ImageViewDownloader;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.FRTransformListener;
import com.ixlaren.mmbusinesslogiclayer.http.loader.FileMappingCache;
import com.ixlaren.mmbusinesslogiclayer.http.loader.LoaderExtra;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.persistencelayer.image.transform.RoundedCornersTransformation;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.DlType;
import com.ixlaren.resource.model.Resource;

import java.io.File;

public class CommonImgRequest extends AbsGenericImgRequest {

    protected CommonImgRequest(String msgId, ProgressListener<File> progressListener, RequestOption requestOption, DlSetup dlSetup, ImageView iv, ImageLoadOption loadOption, LoaderExtra loaderExtra) {
        super(msgId, progressListener, requestOption, dlSetup, iv, loadOption, loaderExtra);
    }

    @Override
    protected Cancelable decodeFromSource() {
        DlHolder dlHolder = new DlHolder(dlSetup, getLoadKeyAlias(msgId));
        // ImageViewDownloader is given this request as its ImageFileReadyListener and is stored as
        // the view's request tag.
        DetailProgressListener<Resource> detailProgressListener = new ImageViewDownloader(new FRTransformListener(progressListener), memoryCacheKey, iv, msgId, this);
        setRequestTag(iv, detailProgressListener);
        return TaskController.get().download(dlHolder, detailProgressListener);
    }


    @Override
    protected boolean assertRequestNotNull() {
        // Returns true when the key the download needs is empty: the URL for URL downloads, and
        // fileId for every other type.
        return dlSetup.getDlType() == DlType.URL ? TextUtils.isEmpty(dlSetup.getUrl()) : TextUtils.isEmpty(fileId);
    }

    @Override
    protected Resource findResourceById() {
        /** fallback **/
        Resource resource = resourceService.findResourceById(cacheOrOverrideCacheKeyword, ext, false, resourceType);
        // The full-size lookup uses the cache keyword. When it misses and a thumbnail is allowed,
        // a second lookup by fileId with the thumbnail flag is tried, and its path is mapped under
        // the wrapped key.
        String key = cacheOrOverrideCacheKeyword;
        if (thumbnail && null == resource) {
            key = getWrapperId(cacheOrOverrideCacheKeyword, true);
            resource = resourceService.findResourceById(fileId, ext, true, resourceType);
        }

        if (null != resource) {
            File file = resource.getFile();
            // The mapping lets decodeFromMemory find this file next time without a disk query.
            FileMappingCache.putFileMapping(key, file.getAbsolutePath());
        }

        return resource;
    }

    @Override
    protected File decodeFromMemory() {
        File image;
        // URL downloads use the superclass lookup. Other downloads try the plain key, then the
        // thumbnail-wrapped key only when thumbnail is set. Mapped paths are not checked for
        // existence here.
        if (dlSetup.getDlType() == DlType.URL) {
            image = super.decodeFromMemory();
        } else {
            String key2 = cacheOrOverrideCacheKeyword;
            String key1 = getWrapperId(cacheOrOverrideCacheKeyword, thumbnail);

            String path;
            path = FileMappingCache.getFilePath(key2);

            if (path != null) {
                image = new File(path);
            } else if (thumbnail) {
                path = FileMappingCache.getFilePath(key1);
                if (path != null) {
                    image = new File(path);
                } else {
                    image = null;
                }
            } else {
                image = null;
            }
        }
        return image;
    }

    private String getWrapperId(String cacheId, boolean hasThumbnail) {
        // The wrapped key comes from the resource service's thumbnailProtocol, which matches the
        // key used when storing.
        return resourceService.thumbnailProtocol(cacheId, hasThumbnail);
    }

    @Override
    protected boolean autoDiskCache2Memory() {
        return false;
    }

    @Override
    protected Transformation<Bitmap> transformation(Context context) {
        Transformation<Bitmap> transformation;
        // Only used when no load option was supplied. Thumbnails get a 5 dp corner radius in
        // pixels, for example 10 px at density 2.0, and full images get no transform.
        if (!thumbnail) {
            transformation = null;
        } else {
            transformation = new RoundedCornersTransformation(context, (int) (context.getResources().getDisplayMetrics().density * 5.0F), 0);
        }
        return transformation;
    }
}
