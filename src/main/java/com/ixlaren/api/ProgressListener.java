package com.ixlaren.api;

/**
 * 表示一个进度监听器
 */
public interface ProgressListener<Response> extends ActionListener<Response> {

    /**
     * 处理进度
     *
     * @param bytesCompleted 已经完成的字节长度
     * @param contentLength  总字节长度
     */
    void onProgress(long bytesCompleted, long contentLength);
}
