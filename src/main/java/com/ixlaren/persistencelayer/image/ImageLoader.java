/*
 * Wraps Glide 3 behind one loader per ImageGlobalConfig, turning an ImageLoadOption into a typed
 * Glide request that is then sent into an ImageView, a Target or a listener callback. Every load
 * goes through buildTypeRequest, which picks the bitmap, GIF or drawable path; each path calls
 * genericBuilder for the shared settings and then adds animation, crop and transformation.
 * Constructing a loader also overwrites the static config, which XGlideModule reads when Glide is
 * set up, so the loader created last decides cache sizes. Cache clearing is wrapped in Observables
 * that run on the threads Glide requires.
 */
package com.ixlaren.persistencelayer.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.persistencelayer.image.callback.ImageRequestListener;
import com.ixlaren.persistencelayer.image.callback.ImageResponseListener;
import com.ixlaren.persistencelayer.image.option.ImageGlobalConfig;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import rx.Observable;

public class ImageLoader {
    /**
     * Keyed by config, so lookups depend on ImageGlobalConfig's equals and hashCode; ArrayMap is
     * not thread-safe, which is why get is synchronized.
     */
    private static final SimpleArrayMap<ImageGlobalConfig, ImageLoader> IMAGE_LOADER_MAP = new ArrayMap<>();
    /**
     * Holds whichever loader get returned most recently; each get overwrites it.
     */
    private static volatile ImageLoader imageLoader;
    /**
     * Static. Every constructor call replaces it, so XGlideModule reads the config of the last
     * loader created.
     */
    public static ImageGlobalConfig config;
    private final ImageGlobalConfig loaderConfig;
    /**
     * The same executor is handed to Glide as both its disk-cache and resize service in
     * XGlideModule.
     */
    public static ExecutorService imageLoaderService = ThreadFactory.io().getExecutor();

    private ImageLoader(ImageGlobalConfig config) {
        this.config = config;
        this.loaderConfig = config;
    }

    /**
     * 不同ImageGlobalConfig相当于不同图片请求
     */
    public static synchronized ImageLoader get(ImageGlobalConfig config) {
        // A null config is replaced by a fresh default config, which is then used as the map key.
        if (config == null) config = new ImageGlobalConfig();
        imageLoader = IMAGE_LOADER_MAP.get(config);
        if (imageLoader == null) {
            imageLoader = new ImageLoader(config);
            IMAGE_LOADER_MAP.put(config, imageLoader);
        }
        return imageLoader;
    }

    public ImageGlobalConfig getConfig() {
        return loaderConfig;
    }

    public <T> void load(T model, ImageView iv, ImageLoadOption option) {
        // Uses the view's own context, so the request follows the lifecycle of the screen that
        // holds the view.
        load(model, iv, option, iv.getContext());
    }

    public <T> void load(T model, ImageView iv, ImageLoadOption option, Context context) {
        GenericRequestBuilder builder = (GenericRequestBuilder) buildTypeRequest(model, context, option);
        builder.into(iv);
    }

    public <T> void load(T model, ImageLoadOption option, Context context, Target target) {
        GenericRequestBuilder builder = (GenericRequestBuilder) buildTypeRequest(model, context, option);
        builder.into(target);
    }

    public <T> void load(T model, ImageView iv) {
        // A null option makes buildTypeRequest fall back to the loader's config option, or to a
        // default-built option.
        load(model, iv, null);
    }

    public <T, V> void load(T model, Context context, ImageLoadOption option, final ImageResponseListener<V> listener) {
        GenericRequestBuilder builder = (GenericRequestBuilder) buildTypeRequest(model, context, option);
        // The resource is cast unchecked to V, so a listener typed for a different resource class
        // fails only when it uses the value.
        builder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                listener.onResourceReady((V) resource, glideAnimation);
            }
        });
    }

    public <T, V> void load(T model, Context context, final ImageResponseListener<V> listener) {
        GenericRequestBuilder builder = (GenericRequestBuilder) buildTypeRequest(model, context, null);
        builder.into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                listener.onResourceReady((V) resource, glideAnimation);
            }
        });
    }


    public <T> com.bumptech.glide.request.FutureTarget<File> downloadOnly(T model, Context context, ImageLoadOption.OverrideSize size) {
        // The size must not be null; the returned future blocks on get, so callers should wait on
        // it off the main thread.
        return Glide.with(context).load(model).downloadOnly(size.getWidth(), size.getHeight());
    }

    public <T> com.bumptech.glide.request.FutureTarget<Bitmap> downloadBitmap(T model, Context context, ImageLoadOption.OverrideSize size) {
        return Glide.with(context).load(model).asBitmap().into(size.getWidth(), size.getHeight());
    }

    public Observable<Void> clearDisk(final Context context) {
        // Glide only allows clearDiskCache off the main thread, so the work is deferred into the
        // callable and its scheduling is handed to compute2Main.
        return Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Glide.get(context).clearDiskCache();
                return null;
            }
        }).compose(RxSchedulers.<Void>compute2Main());
    }

    public  Observable<Void> clearMemory(final Context context) {
        // Glide requires clearMemory on the main thread, so subscribeOn(main) runs the callable
        // there.
        return    Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Glide.get(context).clearMemory();
                return null;
            }
        }).subscribeOn(RxSchedulers.main());
    }

    public void cancelAllTasks(Context context) {
        // Pauses requests for this context rather than cancelling them; resumeAllTasks restarts
        // them.
        Glide.with(context).pauseRequests();
    }

    public void resumeAllTasks(Context context) {
        Glide.with(context).resumeRequests();
    }

    public void clear(View view) {
        Glide.clear(view);
    }

    public void clear(Target target) {
        Glide.clear(target);
    }

    private <T> Object buildTypeRequest(T model, Context context, ImageLoadOption option) {
        // Option precedence is the caller's option, then the config's load option, then defaults.
        if (option == null) {
            if (loaderConfig != null && loaderConfig.getLoadOption() != null) {
                option = loaderConfig.getLoadOption();
            } else {
                option = new ImageLoadOption.Builder().build();
            }
        }
        // asBitmap is checked first, so an option marked both bitmap and GIF loads as a bitmap.
        return option.isAsBitmap() ? asBitmap(model, option, context) : option.isAsGif() ? asGif(model, option, context) : asDrawable(model, option, context);
    }

    private <T> com.bumptech.glide.BitmapTypeRequest<T> asBitmap(T model, ImageLoadOption option, Context context) {
        com.bumptech.glide.BitmapTypeRequest<T> request = Glide.with(context).load(model).asBitmap();
        genericBuilder(request, option);
        // Bitmap requests support only an explicit animation resource; the cross-fade setting is
        // ignored on this path.
        if (option.getAnimationId() > 0) {
            request.animate(option.getAnimationId());
        }
        // Crop types other than these two add no crop call and keep Glide's default.
        switch (option.getCropType()) {
            case CENTER_CROP:
                request.centerCrop();
                break;
            case FIT_CENTER:
                request.fitCenter();
                break;
        }
        if (option.getTransformation() != null) {
            // Applied with transform here, whereas the drawable path uses bitmapTransform for the
            // same option.
            request.transform(option.getTransformation());
        }
        return request;
    }


    private <T> GifTypeRequest<T> asGif(T model, ImageLoadOption option, Context context) {
        GifTypeRequest<T> request = Glide.with(context).load(model).asGif();
        genericBuilder(request, option);
        if (option.getAnimationId() > 0) {
            request.animate(option.getAnimationId());
        } else if (option.isCrossFade()) {
            // A non-positive duration falls back to 300 ms; an animation id, when set, takes
            // priority over cross-fade.
            request.crossFade(option.getCrossDuration() > 0 ? option.getCrossDuration() : 300);
        }
        switch (option.getCropType()) {
            case CENTER_CROP:
                request.centerCrop();
                break;
            case FIT_CENTER:
                request.fitCenter();
                break;
        }
        return request;
    }

    private <T> com.bumptech.glide.DrawableTypeRequest<T> asDrawable(T model, ImageLoadOption option, Context context) {
        com.bumptech.glide.DrawableTypeRequest<T> request = Glide.with(context).load(model);
        genericBuilder(request, option);
        if (option.getAnimationId() > 0) {
            request.animate(option.getAnimationId());
        } else if (option.isCrossFade()) {
            request.crossFade(option.getCrossDuration() > 0 ? option.getCrossDuration() : 300);
        }
        switch (option.getCropType()) {
            case CENTER_CROP:
                request.centerCrop();
                break;
            case FIT_CENTER:
                request.fitCenter();
                break;
        }
        if (option.getTransformation() != null) {
            // bitmapTransform applies the transformation to the decoded bitmap inside the drawable
            // result.
            request.bitmapTransform(option.getTransformation());
        }
        return request;
    }


    @SuppressWarnings("unchecked")
    private void genericBuilder(GenericRequestBuilder request, ImageLoadOption option) {
        // Unmatched strategies leave Glide's default disk caching in place.
        switch (option.getDiskCacheStrategy()) {
            case NONE:
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                break;
            case ALL:
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                break;
            case SOURCE:
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
                break;
            case RESULT:
                request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT);
                break;
        }
        switch (option.getPriority()) {
            case LOW:
                request.priority(Priority.LOW);
                break;
            case NORMAL:
                request.priority(Priority.NORMAL);
                break;
            case HIGH:
                request.priority(Priority.HIGH);
                break;
            case IMMEDIATE:
                request.priority(Priority.IMMEDIATE);
                break;
        }
        // Always applied, so an option with skipMemoryCache false actively re-enables the memory
        // cache.
        request.skipMemoryCache(option.isSkipMemoryCache());
        Drawable drawable = option.getPlaceDrawable();
        if (drawable != null) {
            // When a placeholder drawable is given, no error resource is set, so failures keep
            // showing the placeholder.
            request.placeholder(drawable);
        } else {
            request.placeholder(option.getPlaceHolderResId());
            request.error(option.getErrorRes());
        }
        // Only fractions strictly between 0 and 1 count; for example 0.25 first shows a
        // quarter-size thumbnail while the full image loads.
        if (option.getThumbnail() > 0 && option.getThumbnail() < 1) {
            request.thumbnail(option.getThumbnail());
        }
        ImageLoadOption.OverrideSize size = option.getSize();
        if (size != null) {//采样
            // Decodes to this width and height instead of the target's measured size.
            request.override(size.getWidth(), size.getHeight());
        }
        if (option.isDontAnimate()) {
            request.dontAnimate();
        }
        if (option.isDontTransform()) {
            request.dontTransform();
        }
        //签名
        if (!TextUtils.isEmpty(option.getSignature())) {
            // A new signature value changes the cache key, so a changed string forces a fresh load
            // of the same model.
            request.signature(new StringSignature(option.getSignature()));
        }
        final ImageRequestListener listener = option.getRequestListener();
        if (listener != null) {
            request.listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    listener.onError(e);
                    // Returning false lets Glide carry on with its normal handling, showing the
                    // error drawable or the resource on the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onSuccess(model, resource);
                    return false;
                }
            });
        }
    }

}
