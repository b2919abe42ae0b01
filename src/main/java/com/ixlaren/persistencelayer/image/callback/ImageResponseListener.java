/*
 * Receives the loaded resource when ImageLoader delivers results to a listener instead of a view.
 */
package com.ixlaren.persistencelayer.image.callback;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface ImageResponseListener<T> {
     void onResourceReady(T resource, GlideAnimation<? super T> glideAnimation);
}
