/*
 * Pairs one cache option with one load option in a mutable holder; with the no-argument
 * constructor both stay null until set, and each setter replaces the held reference outright.
 */
package com.ixlaren.persistencelayer.image.option;

public class ImageGlobalConfig {
    private ImageCacheOption cacheOption;
    private ImageLoadOption loadOption;

    public ImageGlobalConfig() {
    }

    public ImageGlobalConfig(ImageCacheOption cacheOption, ImageLoadOption loadOption) {
        this.cacheOption = cacheOption;
        this.loadOption = loadOption;
    }

    public ImageCacheOption getCacheOption() {
        return cacheOption;
    }

    public void setCacheOption(ImageCacheOption cacheOption) {
        this.cacheOption = cacheOption;
    }

    public ImageLoadOption getLoadOption() {
        return loadOption;
    }

    public void setLoadOption(ImageLoadOption loadOption) {
        this.loadOption = loadOption;
    }
}
