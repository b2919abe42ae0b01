/*
 * Describes an upload of one local file to the CA server. The constructor fills a CaUpload with
 * the file's name, extension and length, and keeps the path so the bytes can be read later.
 */
package com.ixlaren.mmbusinesslogiclayer.http.upload;

import com.ixlaren.resource.model.CaUpload;

import java.io.File;

/**
 * 上传到CA服务器，交互对象为CaUpload（文件名、类型、长度；md5及accessToken由上传服务补全）
 */
public class CaUploadContext extends UploadCategory<CaUpload> {
    private final String path;

    public CaUploadContext(String path) {
        super(Category.CA, create(path));
        this.path = path;
    }

    private static CaUpload create(String path) {
        File file = new File(path);
        CaUpload caUpload = new CaUpload();
        caUpload.setFileName(file.getName());
        caUpload.setFileType(UploadFiles.ext(file));
        // File.length() returns 0 for a missing file, so a bad path still yields an object, only
        // with length 0.
        caUpload.setLength(file.length());
        return caUpload;
    }

    public String getPath() {
        return path;
    }
}
