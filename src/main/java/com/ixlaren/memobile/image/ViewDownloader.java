/*
 * Ties a download's callbacks to a view held weakly. Each before-hook runs the parent's logic
 * first, then returns true once the view has been collected or its download tag no longer points
 * to this downloader, which happens when the view has been bound to another download.
 */
package com.ixlaren.memobile.image;

import android.view.View;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.memobile.R;
import com.ixlaren.mmbusinesslogiclayer.http.loader.MADownloader;
import com.ixlaren.resource.model.Resource;

import java.lang.ref.WeakReference;

public class ViewDownloader<T extends View> extends MADownloader {

    /**
     * Tag key under which a view stores the downloader currently bound to it.
     */
    public final static int VIEW_DOWNLOAD_TAG = R.id.view_download_tag;

    /**
     * A weak reference, so a pending download does not keep the view reachable.
     */
    private WeakReference<T> viewRef;

    private boolean isViewValidate() {
        // Compares by identity, so only the exact downloader stored on the view counts as valid.
        if (viewRef.get() == null || viewRef.get().getTag(R.id.view_download_tag) != this) {
            //link lost
            return false;
        }
        return true;
    }

    protected T getView() {
        return viewRef.get();
    }


    public ViewDownloader(ProgressListener<Resource> origin, String cachedKey, T view, String msgId) {
        super(origin, cachedKey, msgId);
        viewRef = new WeakReference<>(view);
    }

    @Override
    protected boolean beforeProgress(long progress, long total) {
        super.beforeProgress(progress, total);
        return !isViewValidate();
    }

    @Override
    protected boolean beforeResponse(Resource response) {
        super.beforeResponse(response);
        return !isViewValidate();
    }

    @Override
    protected boolean beforeFailure(Throwable e) {
        super.beforeFailure(e);
        return !isViewValidate();
    }
}
