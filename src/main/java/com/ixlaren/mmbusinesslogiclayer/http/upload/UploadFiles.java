/*
 * Package-private helper shared by the upload contexts to derive a file extension from the file
 * name.
 */
package com.ixlaren.mmbusinesslogiclayer.http.upload;

import java.io.File;

/**
 * 上传文件的辅助方法
 */
final class UploadFiles {
    private UploadFiles() {
    }

    /**
     * 文件扩展名（不含点），没有扩展名时返回空串
     */
    static String ext(File file) {
        String name = file.getName();
        // Uses the last dot: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "name." gives an
        // empty string.
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1);
    }
}
