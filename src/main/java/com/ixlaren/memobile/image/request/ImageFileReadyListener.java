package com.ixlaren.memobile.image.request;

import android.widget.ImageView;

import java.io.File;

/**
 * 当文件下载完毕之后的回调
 */

public interface ImageFileReadyListener {
    /**
     * 文件下载完毕可以操作ImageView了
     *
     * @param iv
     * @param file
     */
    public void onFileReady(ImageView iv, File file);

    /**
     * 文件下载过程中出现错误了
     *
     * @param iv
     */
    public void onFileException(ImageView iv);
}
