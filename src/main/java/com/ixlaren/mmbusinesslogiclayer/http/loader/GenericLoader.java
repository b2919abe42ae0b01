/*
 * Wraps a caller's ProgressListener for Resource results and adds hooks around each callback.
 * Every beforeX hook can return true to swallow the event, and afterX runs once the wrapped
 * listener has been told. Progress calls are throttled by file size. Response and failure both end
 * in onComplete, so a wrapped DetailProgressListener gets a completion after either outcome unless
 * a hook swallows the event.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.resource.model.Resource;

import java.io.File;

/**
 *
 * 通用的加载器
 */
public class GenericLoader implements DetailProgressListener<Resource> {

    private ProgressListener<Resource> origin;

    /**
     * Bytes reported at the last forwarded progress call; the throttle measures the advance from
     * this value.
     */
    private long lastReadBytes;

    public GenericLoader(ProgressListener<Resource> origin) {
        this.origin = origin;
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
        if (beforeProgress(currentBytes, totalBytes))
        {
            return;
        }

        //按文件大小控制进度回调的频率
        boolean update = (currentBytes - lastReadBytes) * 100.0 / totalBytes >= getUpdateGapPercent(totalBytes) ? true : false;

        // The final call, with currentBytes equal to totalBytes, always goes through, so listeners
        // see completion of the transfer.
        if(update || currentBytes == totalBytes){
            if (origin != null)
            {
                origin.onProgress(currentBytes, totalBytes);
                // lastReadBytes only moves when a report is actually forwarded to origin.
                lastReadBytes = currentBytes;
            }
        }
        afterProgress(currentBytes, totalBytes);
    }

    /**
     * Larger files get a finer step; mb is truncated by integer division, so 5.9 MB counts as 5
     * and gets 2%, while 60 MB gets 0.1%.
     */
    protected double getUpdateGapPercent(long totalBytes)
    {
        long mb = totalBytes / (1024 * 1024);
        if (mb <= 5)
        {
            return 2;
        } else if (mb <= 10)
        {
            return 1;
        } else if (mb <= 20)
        {
            return 0.5;
        } else if (mb <= 50)
        {
            return 0.25;
        }

        return 0.1;
    }

    @Override
    public void onResponse(Resource resource) {
        // A null resource, a null file or a missing file becomes a failure, which runs the failure
        // hooks and onComplete instead.
        if (resource == null || resource.getFile() == null || !resource.getFile().exists()) {
            onFailure(new BizException("GenericLoader#onResponse  resource except not null..."));
            return;
        }
        // true from the hook skips the listener, afterResponse and onComplete.
        if (beforeResponse(resource))
        {
            return;
        }
        if (origin != null)
        {
            origin.onResponse(resource);
        }
        afterResponse(resource);
        onComplete();
    }

    protected boolean beforeResponse(Resource resource)
    {
        return false;
    }

    protected void afterResponse(Resource resource)
    {

    }

    protected boolean beforeProgress(long current, long total)
    {
        return false;
    }

    protected void afterProgress(long current, long total)
    {

    }

    @Override
    public void onFailure(Throwable throwable) {
        // true from the hook skips the listener, afterFailure and onComplete.
        if (beforeFailure(throwable))
        {
            return;
        }
        if (origin != null)
        {
            origin.onFailure(throwable);
        }
        afterFailure(throwable);
        onComplete();
    }

    protected boolean beforeFailure(Throwable throwable)
    {
        return false;
    }

    protected void afterFailure(Throwable throwable)
    {

    }

    @Override
    public void onStart() {
        if (origin != null && origin instanceof DetailProgressListener)
            ((DetailProgressListener) origin).onStart();
    }

    @Override
    public void onComplete() {
        if (origin != null && origin instanceof DetailProgressListener)
            ((DetailProgressListener) origin).onComplete();
    }

    @Override
    public void onCancel() {
        // Cancel never calls onComplete; a true beforeCancel hides the cancel from the wrapped
        // listener.
        if (beforeCancel())
        {
            return;
        }
        if (origin != null && origin instanceof DetailProgressListener)
            ((DetailProgressListener) origin).onCancel();
    }

    protected boolean beforeCancel()
    {
        return false;
    }

}
