/*
 * Callbacks that ImageLoader invokes on request success (model and resource) or failure.
 */
package com.ixlaren.persistencelayer.image.callback;

public interface ImageRequestListener<T, R> {
    void onSuccess(T model, R resource);

    void onError(Throwable e);
}
