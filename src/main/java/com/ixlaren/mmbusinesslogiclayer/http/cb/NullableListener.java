/*
 * Forwards responses and failures to a wrapped ActionListener that may be null.
 */
package com.ixlaren.mmbusinesslogiclayer.http.cb;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.utils.log.VLogger;

/**
 * 空安全的ActionListener,在onResponse/onFailure中，会先判断原始监听是否为空
 */
public class NullableListener<Response> implements ActionListener<Response> {

    protected ActionListener<Response> originListener;

    public NullableListener(ActionListener<Response> originListener) {
        this.originListener = originListener;
    }

    @Override
    public void onResponse(Response response) {
        // With no wrapped listener, the response is dropped without any trace.
        if (originListener != null) {
            originListener.onResponse(response);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (originListener != null) {
            originListener.onFailure(e);
        } else {
            // A failure with no wrapped listener is logged instead, so it does not vanish the way
            // a response does.
            VLogger.e(e, "listener delegate in nullable failed!");
        }
    }
    
}
