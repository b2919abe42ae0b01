/*
 * Adds up approximate sent and received byte counts per traffic id, which is taken from the
 * request's HttpContext. Counting happens only after the response arrives, so a call that throws
 * adds nothing. Totals are kept in two-element arrays: [0] holds bytes sent and [1] bytes
 * received. add and removeTraffic share one lock, so reading a total also removes it and the next
 * request starts again from zero.
 */
package com.ixlaren.http.interceptor;

import com.ixlaren.http.HttpContext;
import com.ixlaren.http.request.BaseRequest;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 按请求的流量统计id累计发送与接收字节数(请求/响应行、头、体)
 */
public class TrafficInterceptor implements Interceptor {

    private final Map<String, long[]> traffics = new ConcurrentHashMap<String, long[]>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpContext context = request.tag(HttpContext.class);
        String trafficId = context == null ? null : context.getAttribute(BaseRequest.ATTRIBUTE_TRAFFIC_ID, String.class);
        Response response = chain.proceed(request);
        if (trafficId != null) {
            // Bytes sent are estimated from the character lengths of the method, the full URL and
            // the header text, plus the declared body length. An unknown (-1) or zero body length
            // adds nothing. For example, "GET", a 25-character URL and 40 characters of headers
            // give 68.
            long tx = request.method().length() + request.url().toString().length() + request.headers().toString().length();
            if (request.body() != null && request.body().contentLength() > 0) {
                tx += request.body().contentLength();
            }
            long rx = response.headers().toString().length();
            ResponseBody body = response.body();
            // Only a declared length counts, so a chunked response of unknown length adds just its
            // header text.
            if (body != null && body.contentLength() > 0) {
                rx += body.contentLength();
            }
            add(trafficId, tx, rx);
        }
        return response;
    }

    /**
     * Synchronized so that two requests with the same id cannot each create an array, which would
     * lose one set of counts, and cannot interleave their increments.
     */
    private synchronized void add(String trafficId, long tx, long rx) {
        long[] trx = traffics.get(trafficId);
        if (trx == null) {
            trx = new long[2];
            traffics.put(trafficId, trx);
        }
        trx[0] += tx;
        trx[1] += rx;
    }

    /**
     * 取出并删除统计,返回[发送字节, 接收字节],没有记录时为[0, 0]
     */
    public synchronized long[] removeTraffic(String trafficId) {
        long[] trx = trafficId == null ? null : traffics.remove(trafficId);
        return trx != null ? trx : new long[2];
    }
}
