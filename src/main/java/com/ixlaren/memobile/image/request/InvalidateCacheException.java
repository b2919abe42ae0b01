/*
 * Checked exception that GroupHeadImgRequest passes to its listener's onError when no member image
 * is found locally and the network is not allowed.
 */
package com.ixlaren.memobile.image.request;

import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;

/**
 * 无效的缓存
 */

public class InvalidateCacheException extends Exception {
    private static final long serialVersionUID = -2686324201771792518L;

    public InvalidateCacheException() {
    }

    public InvalidateCacheException(String message) {
        super(message);
    }

    /**
     * Puts the request option's string form into the message.
     */
    public InvalidateCacheException(RequestOption requestOption){
        super("invalidate local cache and request option=" + requestOption);
    }

    public InvalidateCacheException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidateCacheException(Throwable cause) {
        super(cause);
    }
}
