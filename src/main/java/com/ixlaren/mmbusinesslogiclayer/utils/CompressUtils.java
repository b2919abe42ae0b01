/*
 * Thin wrappers that configure the Luban compressor with a size limit and a gear, then return an
 * rx Observable, compress synchronously into a target file, or report through a listener. Variants
 * without a size argument use MAX_SIZE_IN_KB. Context-based variants take the application from
 * MMClient.get().app().
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import com.ixlaren.api.ActionListener;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.compress.Luban;
import com.ixlaren.mmbusinesslogiclayer.compress.OnMultiCompressListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Observable;

public class CompressUtils {

    /**
     * Default limit passed to setMaxSize by each overload that has no maxSize parameter.
     */
    private static final int MAX_SIZE_IN_KB = 300;

    public static Observable<File> rxCompress(File file) {
        return rxCompress(file, MAX_SIZE_IN_KB);
    }

    public static Observable<File> rxCompress(File file, int maxSize) {
        return Luban.compress(MMClient.get().app(), file)
                .setMaxSize(maxSize)
                .putGear(Luban.CUSTOM_GEAR)
                .asObservable();
    }

    /**
     * Blocks the calling thread, returns the File that launch produces and lets its IOException
     * reach the caller.
     */
    public static File compress(File file, File targetFile) throws IOException {
        return Luban.compress(file, targetFile)
                .setMaxSize(MAX_SIZE_IN_KB)
                .putGear(Luban.CUSTOM_GEAR)
                .launch();
    }

    /**
     * Same as the overload above, plus an output extension passed through to setFileExtension.
     */
    public static File compress(File file, File targetFile, String ext) throws IOException {
        return Luban.compress(file, targetFile)
                .setMaxSize(MAX_SIZE_IN_KB)
                .putGear(Luban.CUSTOM_GEAR)
                .setFileExtension(ext)
                .launch();
    }

    public static Observable<List<File>> rxCompress(List<File> fileList, int maxSize) {
        return Luban.compress(MMClient.get().app(), fileList)
                .setMaxSize(maxSize)
                .putGear(Luban.CUSTOM_GEAR)
                .asListObservable();
    }

    public static Observable<List<File>> rxCompress(List<File> fileList) {
        return Luban.compress(MMClient.get().app(), fileList)
                .setMaxSize(MAX_SIZE_IN_KB)
                .putGear(Luban.CUSTOM_GEAR)
                .asListObservable();
    }

    /**
     * Passes gear value 4 rather than CUSTOM_GEAR. With a null listener, results and errors are
     * dropped, and onStart is ignored.
     */
    public static void compress(List<File> fileList, int maxSize, final ActionListener<List<File>> listener) {
        Luban.compress(MMClient.get().app(), fileList).
                setMaxSize(maxSize).
                putGear(4)
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        if (listener != null) {
                            listener.onResponse(fileList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onFailure(e);
                        }
                    }
                });
    }
}
