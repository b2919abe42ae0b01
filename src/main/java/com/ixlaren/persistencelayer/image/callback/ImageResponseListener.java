package com.ixlaren.persistencelayer.image.callback;

import com.bumptech.glide.g.a.c_2;

/**
 * Result callback used by the listener overloads of ImageLoader.load.
 */
public interface ImageResponseListener<T> {
     /**
      * The resource arrives untyped from the request, so T is not checked at runtime.
      */
     void onResourceReady(T resource, c_2<? super T> glideAnimation);
}
