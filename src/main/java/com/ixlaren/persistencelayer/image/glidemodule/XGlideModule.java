/*
 * Glide module that configures Glide's builder before Glide is first used, taking executors and
 * cache sizes from ImageLoader's statics. Both the disk-cache and resize work run on ImageLoader's
 * shared executor. Memory-cache and bitmap-pool sizes apply only when positive. The disk cache is
 * replaced only when the config names a directory that exists or can be created, and an unset size
 * falls back to a default. Glide's own defaults are used for anything skipped, including
 * everything when there is no config or no cache option.
 */
package com.ixlaren.persistencelayer.image.glidemodule;

import android.content.Context;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.GlideBuilder;
import com.ixlaren.persistencelayer.image.ImageLoader;
import com.ixlaren.persistencelayer.image.option.ImageCacheOption;
import com.ixlaren.persistencelayer.image.option.ImageGlobalConfig;

import java.io.File;

public class XGlideModule implements GlideModule {

   @Override
   public void applyOptions(Context context, GlideBuilder builder) {
        if (builder != null) {
            // Both services share one pool, so disk reads and resizing compete for the same
            // threads and queue.
            builder.setDiskCacheService(ImageLoader.imageLoaderService);
            builder.setResizeService(ImageLoader.imageLoaderService);
            // Null until an ImageLoader has been constructed, so Glide's defaults apply if Glide
            // starts before any get call.
            ImageGlobalConfig config = ImageLoader.config;
            if (config != null && config.getCacheOption() != null) {
                ImageCacheOption cacheOption = config.getCacheOption();
                int memoryCacheSize = cacheOption.getMemoryCacheSize();
                int bitmapPoolSize = cacheOption.getBitmapPoolSize();
                // A size of zero or below keeps Glide's own memory cache and bitmap pool.
                if (memoryCacheSize > 0) { builder.setMemoryCache(new LruResourceCache(memoryCacheSize)); }
                if (bitmapPoolSize > 0) { builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize)); }
                int diskCacheSize = cacheOption.getDiskCacheSize();
                // The default is 250 * 1024 * 1024 = 262,144,000 bytes.
                if (diskCacheSize <=0)diskCacheSize=250 * 1024 * 1024;
                final File file = cacheOption.getImageCacheDir();
                if (file != null&&(file.exists()||file.mkdirs())) {//磁盘文件不存在并创建文件失败的话，不设置外部磁盘缓存目录
                    // Copied into a final local so the anonymous factory can capture it.
                    final int diskSize=diskCacheSize;
                    builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskCache.Factory() {
                        @Override
                        public com.bumptech.glide.load.engine.cache.DiskCache build() {
                            // The wrapper is built lazily, when Glide first asks the factory for a
                            // disk cache.
                            return DiskLruCacheWrapper.get(file,diskSize);
                        }
                    });
                }
            }
        }
   }

   @Override
   public void registerComponents(Context context, Glide glide) {
   }
}
