/*
 * Describes one file for a multipart upload: the form field key (default "file"), the file itself,
 * and the file name sent (by default the file's own name). The two shorter constructors call
 * file.getName(), so they need a non-null file.
 */
package com.ixlaren.http.request;

import java.io.File;

/**
 * 表单上传的一个文件:表单字段名(默认file)、文件及上传时的文件名
 */
public class UploadKeyFile {

    public static final String DEFAULT_KEY = "file";

    private final String key;

    private final File file;

    private final String fileName;

    public UploadKeyFile(File file) {
        this(DEFAULT_KEY, file);
    }

    public UploadKeyFile(String key, File file) {
        this(key, file, file.getName());
    }

    public UploadKeyFile(String key, File file, String fileName) {
        this.key = key;
        this.file = file;
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }
}
