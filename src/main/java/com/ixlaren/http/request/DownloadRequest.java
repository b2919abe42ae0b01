/*
 * Declares the chainable subset of request settings needed to start a download. Each setter
 * returns the concrete request type R so calls can be chained, and enqueue runs the download
 * asynchronously with a caller-supplied converter.
 */
package com.ixlaren.http.request;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.Converter;

import java.util.Map;

import okhttp3.Response;

/**
 * 可用于下载文件的请求
 */
public interface DownloadRequest<R extends DownloadRequest> {

    R dlParams(DlParams dlParams);

    R trafficId(String trafficId);

    R headers(Map<String, ?> headers);

    R params(Map<String, ?> params);

    R tempCookies(Map<String, String> cookies);

    <T> Cancelable enqueue(Converter<Response, T> converter, ActionListener<T> listener);
}
