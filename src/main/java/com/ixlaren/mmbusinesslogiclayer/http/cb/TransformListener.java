/*
 * Adapts a listener of one type to results of another type. onResponse turns the incoming Dst into
 * Src with the subclass's transform and passes it to the wrapped listener, and failures go
 * straight through. Start, complete, progress and cancel are forwarded only when the wrapped
 * listener implements the matching interface.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;

/**
 * 转换 fileModel Listener, 或任何对象转换
 */

public abstract class TransformListener<Src, Dst> implements DetailProgressListener<Dst> {

    /**
     * Called without a null check, so it must be non-null.
     */
    private ActionListener<Src> original;

    public TransformListener(ActionListener<Src> original) {
        this.original = original;
    }

    @Override
    public void onResponse(Dst dst) {
        Src ret = transform(dst);
        // A null result is not forwarded. When assertTransformNotNull is true, the default, it
        // becomes a BizException through onFailure; otherwise it is dropped.
        if (ret != null) {
            original.onResponse(ret);
        } else if (assertTransformNotNull()) {
            onFailure(new BizException("Tl转换异常，转换返回为空值!"));
        }
    }

    @Override
    public void onFailure(Throwable e) {
        original.onFailure(e);
    }

    protected boolean assertTransformNotNull() {
        return true;
    }

    /**
     * 将输入类型转换为输出类型
     */
    public abstract Src transform(Dst dst);

    /**
     * A plain ActionListener gets none of the lifecycle events, only responses and failures.
     */
    @Override
    public void onStart() {
        if (original instanceof DetailProgressListener) {
            ((DetailProgressListener) original).onStart();
        }
    }

    @Override
    public void onComplete() {
        if (original instanceof DetailProgressListener) {
            ((DetailProgressListener) original).onComplete();
        }
    }

    @Override
    public void onProgress(long bytesRead, long contentLength) {
        // The check is against ProgressListener, so this also reaches wrapped listeners that lack
        // start, complete and cancel.
        if (original instanceof ProgressListener) {
            ((ProgressListener) original).onProgress(bytesRead, contentLength);
        }
    }

    @Override
    public void onCancel() {
        if (original instanceof DetailProgressListener) {
            ((DetailProgressListener) original).onCancel();
        }
    }

}
