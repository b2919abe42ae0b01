/*
 * Holds a cache directory plus disk, memory and bitmap pool sizes for image caching, built through
 * the nested Builder whose fields the constructor copies. Getters only read, so a built option
 * keeps its values when its builder is later changed or reused.
 */
package com.ixlaren.persistencelayer.image.option;

import java.io.File;

public class ImageCacheOption {

    private File imageCacheDir;
    private int diskCacheSize;
    private int memoryCacheSize;
    private int bitmapPoolSize;
    /**
     * Takes every value from the builder with no checks, so zero or negative sizes pass through
     * unchanged.
     */
    public ImageCacheOption(Builder builder) {
        imageCacheDir = builder.imageCacheDir;
        diskCacheSize = builder.diskCacheSize;
        memoryCacheSize = builder.memoryCacheSize;
        bitmapPoolSize = builder.bitmapPoolSize;
    }

    public File getImageCacheDir() {
        return imageCacheDir;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }

    /**
     * Defaults are a null directory and zero for each size; every setter returns the builder for
     * chaining, and build can be called repeatedly to get separate options.
     */
    public static class Builder {
        private File imageCacheDir = null;
        private int diskCacheSize = 0;
        private int memoryCacheSize = 0;
        private int bitmapPoolSize;

        public Builder() {
            memoryCacheSize = 0;
        }

        public Builder imageCacheDir(File imageCacheDir) {
            this.imageCacheDir = imageCacheDir;
            return this;
        }

        public Builder diskCacheSize(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public Builder memoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        public Builder bitmapPoolSize(int bitmapPoolSize) {
            this.bitmapPoolSize = bitmapPoolSize;
            return this;
        }

        public ImageCacheOption build() {
            return new ImageCacheOption(this);
        }
    }
}
