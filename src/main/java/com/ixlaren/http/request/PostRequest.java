/*
 * Builds a POST body from the added parameters. With no upload files it is a url-encoded form.
 * With files it is a multipart form: text fields first, then one binary part per file in list
 * order. Parameters with null values are left out in both cases. When upload progress is
 * requested, the body is wrapped so each chunk written is reported.
 */
package com.ixlaren.http.request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST请求:参数以application/x-www-form-urlencoded发送;有上传文件时以multipart/form-data发送
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Files pile up across formUpload calls and are never cleared, and getUploadFiles returns this
     * same list, so calling formUpload twice sends both batches.
     */
    private final List<UploadKeyFile> uploadFiles = new ArrayList<UploadKeyFile>();

    public PostRequest formUpload(List<UploadKeyFile> files) {
        if (files != null) {
            uploadFiles.addAll(files);
        }
        return this;
    }

    public List<UploadKeyFile> getUploadFiles() {
        return uploadFiles;
    }

    @Override
    protected Request.Builder newRequestBuilder(HttpUrl httpUrl, ProgressCallback requestProgress) throws IOException {
        RequestBody body;
        // With no params and no files, an empty form body is still sent, because okhttp's post()
        // needs a non-null body.
        if (uploadFiles.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            for (UploadKeyFile file : uploadFiles) {
                // Checked while the request is being built. A missing path or a directory stops
                // the request with IOException before any bytes are sent, and enqueue reports it
                // through onFailure.
                if (!file.getFile().isFile()) {
                    throw new IOException("upload file not exists: " + file.getFile());
                }
                // Each file is streamed from disk as application/octet-stream under its form key
                // and given file name, whatever its real type.
                multipart.addFormDataPart(file.getKey(), file.getFileName(), RequestBody.create(OCTET_STREAM, file.getFile()));
            }
            body = multipart.build();
        }
        if (requestProgress != null) {
            body = new ProgressRequestBody(body, requestProgress);
        }
        return new Request.Builder().url(httpUrl).post(body);
    }
}
