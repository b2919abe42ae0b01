/*
 * Describes how an image load is requested: crop mode, placeholder and error images, size
 * override, GIF or bitmap decoding, memory and disk caching, priority, cross-fade and animation, a
 * listener, a signature and a bitmap transformation. Instances come only from Builder.build and
 * have no setters. A new Builder starts from the load option held by ImageLoader.config when one
 * is set, else from fixed defaults. newBuilder copies an existing option back into a builder so a
 * variant can be derived without touching the original. LoadPriority and DiskCache wrap Glide's
 * Priority and DiskCacheStrategy values.
 */
package com.ixlaren.persistencelayer.image.option;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.ixlaren.persistencelayer.image.ImageLoader;
import com.ixlaren.persistencelayer.image.callback.ImageRequestListener;

public class ImageLoadOption {

    private CropType cropType;
    private int placeHolderResId;
    private OverrideSize size;
    private boolean asGif;
    private boolean asBitmap;
    private boolean skipMemoryCache;
    private DiskCache diskCacheStrategy;
    private LoadPriority priority;
    private float thumbnail;
    private boolean crossFade;
    private int crossDuration;
    private int animationId;
    private boolean dontAnimate;
    private ImageRequestListener requestListener;
    private String signature;
    private Transformation<Bitmap> transformation;
    private boolean dontTransform;
    private int errorRes;
    private Drawable placeDrawable;

    /**
     * Private, so Builder.build is the only way to create one; fields are copied by reference, so
     * the placeholder Drawable, listener and transformation are shared with the builder that made
     * it.
     */
    private ImageLoadOption(Builder builder) {
        cropType = builder.cropType;
        placeHolderResId = builder.placeHolderResId;
        size = builder.size;
        asGif = builder.asGif;
        asBitmap = builder.asBitmap;
        skipMemoryCache = builder.skipMemoryCache;
        diskCacheStrategy = builder.diskCacheStrategy;
        priority = builder.priority;
        thumbnail = builder.thumbnail;
        crossFade = builder.crossFade;
        crossDuration = builder.crossDuration;
        animationId = builder.animationId;
        dontAnimate = builder.dontAnimate;
        requestListener = builder.requestListener;
        signature = builder.signature;
        transformation = builder.transformation;
        dontTransform = builder.dontTransform;
        errorRes = builder.errorRes;
        placeDrawable = builder.placeDrawable;
    }

    /**
     * Copies every field of this option into a fresh builder; changes made through that builder
     * leave this option as it is.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }


    public CropType getCropType() {
        return cropType;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public OverrideSize getSize() {
        return size;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public DiskCache getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public LoadPriority getPriority() {
        return priority;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public int getCrossDuration() {
        return crossDuration;
    }

    public int getAnimationId() {
        return animationId;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public ImageRequestListener getRequestListener() {
        return requestListener;
    }

    public String getSignature() {
        return signature;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public boolean isDontTransform() {
        return dontTransform;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public Drawable getPlaceDrawable() {
        return placeDrawable;
    }

    /**
     * Mirrors each field of the option; every setter overwrites one field and returns this builder
     * for chaining, so the last call for a field wins.
     */
    public static class Builder {
        private CropType cropType;
        private int placeHolderResId;
        private OverrideSize size;
        private boolean asGif;
        private boolean asBitmap;
        private boolean skipMemoryCache;
        private DiskCache diskCacheStrategy;
        private LoadPriority priority;
        private float thumbnail;
        private boolean crossFade;
        private int crossDuration;
        private int animationId;
        private boolean dontAnimate;
        private ImageRequestListener requestListener;
        private String signature;
        private Transformation<Bitmap> transformation;
        private boolean dontTransform;
        private int errorRes;
        private Drawable placeDrawable;

        /**
         * Reads ImageLoader.config at construction time, so a global load option must be set
         * before builders are created to be inherited, and replacing it later does not affect
         * builders already made.
         */
        public Builder() {
            // Both the config and its load option must be non-null to inherit; if the global
            // option is itself built with this constructor while an older one is set, it starts
            // from that older one.
            if (ImageLoader.config != null && ImageLoader.config.getLoadOption() != null) {
                apply(ImageLoader.config.getLoadOption());
            } else {
                // Fixed defaults used when no global option exists; transformation is not listed
                // and stays null from the field's default value.
                cropType = CropType.NONE;
                placeHolderResId = 0;
                size = null;
                asGif = false;
                asBitmap = false;
                skipMemoryCache = false;
                diskCacheStrategy = DiskCache.ALL;
                priority = LoadPriority.NORMAL;
                thumbnail = 0f;
                crossFade = false;
                crossDuration = 0;
                animationId = 0;
                dontAnimate = false;
                requestListener = null;
                signature = null;
                dontTransform = false;
                errorRes = 0;
                placeDrawable = null;
            }
        }

        /**
         * Starts from a copy of the given option; a null option makes apply throw a
         * NullPointerException on its first field read.
         */
        public Builder(ImageLoadOption option) {
            apply(option);
        }

        /**
         * Copies all nineteen fields by reference and is used by both the inheriting path of the
         * no-argument constructor and the copy constructor; a field added to the option must be
         * added here or it will not carry into new builders.
         */
        private void apply(ImageLoadOption option) {
            this.cropType = option.cropType;
            this.placeHolderResId = option.placeHolderResId;
            this.size = option.size;
            this.asGif = option.asGif;
            this.asBitmap = option.asBitmap;
            this.skipMemoryCache = option.skipMemoryCache;
            this.diskCacheStrategy = option.diskCacheStrategy;
            this.priority = option.priority;
            this.thumbnail = option.thumbnail;
            this.crossFade = option.crossFade;
            this.crossDuration = option.crossDuration;
            this.animationId = option.animationId;
            this.dontAnimate = option.dontAnimate;
            this.requestListener = option.requestListener;
            this.signature = option.signature;
            this.transformation = option.transformation;
            this.dontTransform = option.dontTransform;
            this.errorRes = option.errorRes;
            this.placeDrawable = option.placeDrawable;
        }

        /**
         * centerCrop and fitCenter overwrite the same crop field, so whichever is called last
         * wins; no builder method sets it back to NONE.
         */
        public Builder centerCrop() {
            this.cropType = CropType.CENTER_CROP;
            return this;
        }

        public Builder fitCenter() {
            this.cropType = CropType.FIT_CENTER;
            return this;
        }

        /**
         * The resource id and placeDrawable are stored separately, and neither setter clears the
         * other.
         */
        public Builder placeHolderResId(@DrawableRes int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder placeDrawable(Drawable placeDrawable) {
            this.placeDrawable = placeDrawable;
            return this;
        }

        public Builder errorRes(@DrawableRes int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        /**
         * Replaces any earlier size with a new OverrideSize; width and height are not checked, so
         * zero or negative values pass through.
         */
        public Builder overrideSize(int width, int height) {
            size = new OverrideSize(width, height);
            return this;
        }

        /**
         * asGif and asBitmap are separate flags, and the builder does not check them against each
         * other.
         */
        public Builder asGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        public Builder asBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        /**
         * Takes the wrapper enum, whose getStrategy yields the Glide value; passing null stores
         * null.
         */
        public Builder diskCacheStrategy(DiskCache diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder priority(LoadPriority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * crossFade, crossDuration, dontAnimate and animationId are stored independently; the
         * builder does not reconcile them.
         */
        public Builder crossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public Builder crossDuration(int crossDuration) {
            this.crossDuration = crossDuration;
            return this;
        }

        public Builder dontAnimate(boolean dontAnimate) {
            this.dontAnimate = dontAnimate;
            return this;
        }

        public Builder animationId(@IdRes int animationId) {
            this.animationId = animationId;
            return this;
        }

        /**
         * Only one listener is kept; a later call replaces the earlier one instead of adding to
         * it.
         */
        public Builder listener(ImageRequestListener listener) {
            requestListener = listener;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        /**
         * Stored by reference, so one Transformation instance may be shared by every option built
         * or derived from this builder.
         */
        public Builder transform(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder dontTransform(boolean dontTransform) {
            this.dontTransform = dontTransform;
            return this;
        }

        /**
         * Each call creates a new option from the builder's current values, so one builder can
         * produce several options.
         */
        public ImageLoadOption build() {
            return new ImageLoadOption(this);
        }
    }

    /**
     * NONE is the default when no global option exists; the builder's own methods select only the
     * other two values.
     */
    public enum CropType {
        /**
         * 无
         */
        NONE,
        /**
         * 居中裁剪
         */
        CENTER_CROP,
        /**
         * 适应中间
         */
        FIT_CENTER
    }

    /**
     * Immutable width and height pair created by overrideSize; the option's size stays null until
     * overrideSize is called.
     */
    public static class OverrideSize {
        private final int width;
        private final int height;

        public OverrideSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Each constant wraps the same-named constant of com.bumptech.glide.Priority. Keep the names paired
     * when adding levels.
     */
    public enum LoadPriority {
        /**
         * 低
         */
        LOW(com.bumptech.glide.Priority.LOW),
        /**
         * 中
         */
        NORMAL(com.bumptech.glide.Priority.NORMAL),
        /**
         * 高
         */
        HIGH(com.bumptech.glide.Priority.HIGH),
        /**
         * 立即执行
         */
        IMMEDIATE(com.bumptech.glide.Priority.IMMEDIATE);

        /**
         * Package-visible and assigned only by the constructor from the paired Glide constant.
         */
        com.bumptech.glide.Priority priority;

        LoadPriority(com.bumptech.glide.Priority priority) {
            this.priority = priority;
        }

        public com.bumptech.glide.Priority getPriority() {
            return priority;
        }
    }

    /**
     * Each constant wraps the same-named constant of DiskCacheStrategy. The Builder falls back to ALL when no
     * global option exists.
     */
    public enum DiskCache {
        /**
         * 禁用磁盘缓存
         */
        NONE(DiskCacheStrategy.NONE),
        /**
         * 仅缓存原始文件
         */
        SOURCE(DiskCacheStrategy.SOURCE),
        /**
         * 仅缓存转换后的大小图片
         */
        RESULT(DiskCacheStrategy.RESULT),
        /**
         * 缓存所有版本图片
         */
        ALL(DiskCacheStrategy.ALL);

        /**
         * Set once by the constructor; getStrategy hands the matching Glide DiskCacheStrategy to
         * callers.
         */
        private DiskCacheStrategy strategy;

        DiskCache(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }
}
