/*
 * Builds a GET request whose query string is the url's own parameters followed by every non-null
 * added parameter in insertion order, each value converted with String.valueOf. No body is sent,
 * so an upload progress callback passed in is not used.
 */
package com.ixlaren.http.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET请求:参数加到url的查询串中
 */
public class GetRequest extends BaseRequest<GetRequest> {

    @Override
    protected Request.Builder newRequestBuilder(HttpUrl httpUrl, ProgressCallback requestProgress) {
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }
}
