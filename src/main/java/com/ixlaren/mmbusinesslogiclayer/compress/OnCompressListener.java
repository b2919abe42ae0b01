/*
 * Callbacks for one compression: a start notice, then the output file or the error.
 */
package com.ixlaren.mmbusinesslogiclayer.compress;

import java.io.File;

public interface OnCompressListener {
    /**
     * 开始压缩
     */
    void onStart();

    /**
     * 压缩成功
     */
    void onSuccess(File file);

    /**
     * 压缩失败
     */
    void onError(Throwable e);
}
