/*
 * Builds one configured OkHttpClient from Settings and exposes it along with helpers for cookies,
 * traffic counters and GET/POST replacement filters. The constructor wires a dispatcher, timeouts,
 * a cookie jar and several interceptors. The helper methods later reach the same interceptor and
 * cookie jar instances, which are kept in fields or in the built client.
 */
package com.ixlaren.http;

import com.google.inject.Inject;
import com.ixlaren.common.concurrent.EsExecutors;
import com.ixlaren.common.unit.TimeValue;
import com.ixlaren.http.cookie.CookieJarImpl;
import com.ixlaren.http.cookie.CookieStore;
import com.ixlaren.http.cookie.MemoryCookieStore;
import com.ixlaren.http.interceptor.IllegalHostInterceptor;
import com.ixlaren.http.interceptor.LogInterceptor;
import com.ixlaren.http.interceptor.ReplaceHttpMethodInterceptor;
import com.ixlaren.http.interceptor.TrafficInterceptor;
import com.ixlaren.http.secure.SSLUtil;
import com.ixlaren.settings.Settings;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * httpClient客户端，内部封装了okHttp，并添加了一些框架常用的拦截器，如流量统计，日志，cookie等
 *
 */
public class HttpClient {

    // okHttpClient客户端
    private OkHttpClient mOkClient;
    // 流量统计
    private TrafficInterceptor mTrafficInterceptor;
    // post与get替换
    private ReplaceHttpMethodInterceptor mReplaceHttpMethodInterceptor;

    /**
     * 构造函数
     *
     * @param settings 配置信息
     */
    @Inject
    public HttpClient(Settings settings) {
        // Core size 0 with a SynchronousQueue means no task waits in a queue: each call gets an
        // idle or new daemon thread, and threads idle for 60 seconds exit. The dispatcher's
        // maxRequests is what bounds concurrency.
        Dispatcher dispatcher = new Dispatcher(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<>(), EsExecutors.daemonThreadFactory("jim[http]")));
        // The default concurrent-request cap is twice the processor count plus one, e.g. 4
        // processors give 9.
        final int maxRequest = settings.getInt("http.maxRequest", Runtime.getRuntime().availableProcessors() * 2 + 1);
        mTrafficInterceptor = new TrafficInterceptor();
        mReplaceHttpMethodInterceptor = new ReplaceHttpMethodInterceptor();
        dispatcher.setMaxRequests(maxRequest);
        // Defaults are 10 s to connect and 15 s each for reads and writes, all overridable through
        // the http timeout settings.
        TimeValue connectTime = settings.getAsTime("http.connect.timeout",
                TimeValue.timeValueSeconds(10L));
        TimeValue readTime = settings.getAsTime("http.read.timeout",
                TimeValue.timeValueSeconds(15L));
        TimeValue writeTime = settings.getAsTime("http.write.timeout",
                TimeValue.timeValueSeconds(15L));
        // Application interceptors run in the order added: method replacement first, then logging
        // when enabled, then the illegal-host check. The traffic interceptor is a network
        // interceptor, so it sees each request actually sent, including redirects.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(mReplaceHttpMethodInterceptor)
                .dispatcher(dispatcher)
                .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                .addNetworkInterceptor(mTrafficInterceptor)
                .followRedirects(true)
                .followSslRedirects(true)
                .connectTimeout(connectTime.getDuration(), connectTime.getTimeUnit())
                .writeTimeout(writeTime.getDuration(), writeTime.getTimeUnit())
                .readTimeout(readTime.getDuration(), readTime.getTimeUnit());
        final boolean isLog = settings.getBoolean("http.log", true);
        if (isLog) {
            final LogInterceptor interceptor = new LogInterceptor();
            clientBuilder.addInterceptor(interceptor);
        }
        clientBuilder.addInterceptor(new IllegalHostInterceptor());
        // The SSL factory is applied only when SSLUtil returns params; otherwise OkHttp's default
        // socket factory stays in place.
        final SSLUtil.SSLParams params = SSLUtil.getSslSocketFactory(null, null, null);
        if(params != null) {
            clientBuilder.sslSocketFactory(params.sSLSocketFactory, params.trustManager);
        }

        mOkClient = clientBuilder.build();
    }

    public OkHttpClient getClient() {
        return mOkClient;
    }

    public void clearCookieStore() {
        CookieJar cookieJar = mOkClient.cookieJar();
        // Only a CookieJarImpl exposes its store, so with any other jar this call does nothing.
        if(cookieJar instanceof CookieJarImpl) {
            CookieStore cookieStore = ((CookieJarImpl)cookieJar).getCookieStore();
            if(cookieStore != null) {
                cookieStore.removeAll();
            }
        }
    }

    public long [] getTrafficInfo(String trafficId) {
        return mTrafficInterceptor.removeTraffic(trafficId);
    }

    /**
     * 添加post与get替换过滤器
     *
     * @param f 过滤器
     */
    public void addReplaceHttpMethodFilter(ReplaceHttpMethodInterceptor.ReplaceHttpMethodFilter f) {
        mReplaceHttpMethodInterceptor.addReplaceHttpMethodFilter(f);
    }

    /**
     * 移除post与get替换过滤器
     *
     * @param f 过滤器
     */
    public void removeReplaceHttpMethodFilter(ReplaceHttpMethodInterceptor.ReplaceHttpMethodFilter f) {
        mReplaceHttpMethodInterceptor.removeReplaceHttpMethodFilter(f);
    }
}
