/*
 * Logs each HTTP call at debug level and then passes the call through unchanged. The log line
 * holds the method, scheme, host, port and encoded path, followed by either the response code and
 * elapsed milliseconds or the IOException, which is rethrown as it was.
 */
package com.ixlaren.http.interceptor;

import com.ixlaren.common.log.JimLog;
import com.ixlaren.http.HttpContext;
import com.ixlaren.http.request.BaseRequest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录请求方法、地址(不含查询串,避免记录票据)、响应码与耗时
 */
public class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpContext context = request.tag(HttpContext.class);
        // Logging is skipped when the HttpContext tag holds any value under ATTRIBUTE_DISABLE_LOG,
        // not only TRUE, or when debug logging is off. A request with no context is logged.
        boolean log = (context == null || context.getAttribute(BaseRequest.ATTRIBUTE_DISABLE_LOG, Boolean.class) == null)
                && JimLog.isDebugEnabled();
        String target = request.method() + " " + request.url().scheme() + "://" + request.url().host() + ":" + request.url().port() + request.url().encodedPath();
        long start = System.nanoTime();
        try {
            Response response = chain.proceed(request);
            if (log) {
                // Nanoseconds are divided by 1,000,000 and truncated, so 2,499,999 ns logs as 2ms.
                JimLog.debug("[http] " + target + " -> " + response.code() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
            }
            return response;
        } catch (IOException e) {
            if (log) {
                JimLog.debug("[http] " + target + " failed: " + e);
            }
            throw e;
        }
    }
}
