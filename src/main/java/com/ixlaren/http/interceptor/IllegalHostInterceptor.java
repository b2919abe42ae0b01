/*
 * okhttp interceptor that fails a request with IOException before it is sent when its host starts
 * with ILLEGAL_HOST, and passes all other requests on unchanged.
 */
package com.ixlaren.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 服务器地址未知时地址中的host为"illegal_host",这类请求直接失败,不发出
 */
public class IllegalHostInterceptor implements Interceptor {

    public static final String ILLEGAL_HOST = "illegal_host";

    @Override
    public Response intercept(Chain chain) throws IOException {
        String host = chain.request().url().host();
        // startsWith also catches hosts that only begin with the marker, such as
        // illegal_host.example.
        if (host == null || host.startsWith(ILLEGAL_HOST)) {
            throw new IOException("illegal host, server address unknown: " + chain.request().url());
        }
        return chain.proceed(chain.request());
    }
}
