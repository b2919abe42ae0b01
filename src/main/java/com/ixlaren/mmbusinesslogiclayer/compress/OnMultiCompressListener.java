/*
 * Batch compression callbacks: a start notice, then one list of all output files, or the error.
 */
package com.ixlaren.mmbusinesslogiclayer.compress;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    /**
     * 开始压缩
     */
    void onStart();

    /**
     * 压缩成功
     */
    void onSuccess(List<File> fileList);

    /**
     * 压缩失败
     */
    void onError(Throwable e);
}
