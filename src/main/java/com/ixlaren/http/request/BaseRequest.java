/*
 * Builds and runs HTTP requests through chained setters. The setters store url, params, headers,
 * temporary cookies, traffic id, tag, logging flag and progress settings. newCall turns these into
 * an HttpContext plus an okhttp Request, with the subclass supplying the method and body, and
 * attaches the context as a tag so interceptors can read it. execute runs the call on the calling
 * thread and converts the response before closing it. enqueue runs it on okhttp's threads and
 * reports the converted result or any failure to the listener. Each run creates its own
 * HttpContext.
 */
package com.ixlaren.http.request;

import com.ixlaren.InternalJim;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.Converter;
import com.ixlaren.http.HttpClient;
import com.ixlaren.http.HttpContext;
import com.ixlaren.http.TypeFinder;
import com.ixlaren.http.Utils;
import com.ixlaren.http.convert.OkCancelableAdapter;
import com.ixlaren.http.convert.ResponseConvert;
import com.ixlaren.http.convert.TypeRegister;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http请求构建与执行的基类。参数、请求头按加入顺序发送;
 * execute同步执行并用converter转换响应,enqueue异步执行并回调listener。
 * 请求通过jim实例中的HttpClient发出
 */
public abstract class BaseRequest<R extends BaseRequest<R>> implements DownloadRequest<R> {

    /**
     * HttpContext中保存流量统计id的key,TrafficInterceptor读取
     */
    public static final String ATTRIBUTE_TRAFFIC_ID = "attribute.traffic.id";

    /**
     * HttpContext中保存"不记录日志"的key,LogInterceptor读取
     */
    public static final String ATTRIBUTE_DISABLE_LOG = "attribute.disable.log";

    protected String url;

    /**
     * Kept in insertion order so parameters are sent in the order they were added. Re-adding a key
     * replaces its value but keeps the key's first position.
     */
    protected final Map<String, Object> params = new LinkedHashMap<String, Object>();

    /**
     * Same ordering rule as params. Values are turned into strings with String.valueOf only when
     * the request is built.
     */
    protected final Map<String, Object> headers = new LinkedHashMap<String, Object>();

    protected Map<String, String> tempCookies;

    protected String trafficId;

    protected Object tag;

    protected boolean disableLog;

    protected boolean listenRequestProgress;

    protected ProgressCallback.Strategy pcStrategy;

    protected DlParams dlParams;

    /**
     * Returns this as the concrete subclass type, so chained setters keep returning, for example,
     * GetRequest rather than BaseRequest.
     */
    @SuppressWarnings("unchecked")
    protected final R self() {
        return (R) this;
    }

    public R url(String url) {
        this.url = url;
        return self();
    }

    public String getUrl() {
        return url;
    }

    /**
     * value为null时不发送该参数
     */
    public R addParam(String key, Object value) {
        // A null key is ignored. A null value is stored, and the subclasses skip null-valued
        // entries when building, so addParam(k, null) after addParam(k, 1) stops k from being
        // sent.
        if (key != null) {
            params.put(key, value);
        }
        return self();
    }

    @Override
    public R params(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return self();
    }

    public R addHeader(String name, Object value) {
        // Unlike addParam, a null name or value is never stored, so passing null cannot remove a
        // header added earlier.
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return self();
    }

    @Override
    public R headers(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }
        return self();
    }

    /**
     * 只随本次请求发送的cookie
     */
    @Override
    public R tempCookies(Map<String, String> cookies) {
        this.tempCookies = cookies;
        return self();
    }

    @Override
    public R trafficId(String trafficId) {
        this.trafficId = trafficId;
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R disableLog() {
        this.disableLog = true;
        return self();
    }

    /**
     * 为true时进度回调上传(请求体)进度,否则回调下载进度
     */
    public R listenRequestProgress(boolean listen) {
        this.listenRequestProgress = listen;
        return self();
    }

    public R pcStrategy(ProgressCallback.Strategy strategy) {
        this.pcStrategy = strategy;
        return self();
    }

    @Override
    public R dlParams(DlParams dlParams) {
        this.dlParams = dlParams;
        return self();
    }

    /**
     * 由子类根据参数构建okhttp请求
     */
    protected abstract Request.Builder newRequestBuilder(HttpUrl httpUrl, ProgressCallback requestProgress) throws IOException;

    protected OkHttpClient client() {
        // Looks up the client from the jim instance's HttpClient on every call rather than caching
        // it.
        return InternalJim.getInstance().getInstance(HttpClient.class).getClient();
    }

    protected HttpUrl httpUrl() throws IOException {
        // A null url, or one HttpUrl.parse rejects (for example, one without http or https),
        // becomes an IOException. enqueue hands that to the listener's onFailure.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("illegal url: " + url);
        }
        return httpUrl;
    }

    private Call newCall(HttpContext context, Object progressListener) throws IOException {
        ProgressCallback callback = null;
        // A progress callback exists only when the listener is a ProgressListener; other
        // ActionListeners get no progress reports.
        if (progressListener instanceof ProgressListener) {
            callback = new ProgressCallback((ProgressListener<?>) progressListener, pcStrategy);
            context.setProgressCallbackStrategy(pcStrategy);
        }
        // For download progress, the callback goes into the context for code reading the response.
        // For upload progress, it is passed to newRequestBuilder below instead, so one callback
        // never counts both directions.
        if (callback != null && !listenRequestProgress) {
            context.setProgressListener(callback);
        }
        if (dlParams != null) {
            context.setDlParams(dlParams);
        }
        if (trafficId != null) {
            context.setAttribute(ATTRIBUTE_TRAFFIC_ID, trafficId);
        }
        if (disableLog) {
            context.setAttribute(ATTRIBUTE_DISABLE_LOG, Boolean.TRUE);
        }
        // If httpUrl() throws here, the context already filled above is simply discarded along
        // with the failed call.
        Request.Builder builder = newRequestBuilder(httpUrl(), listenRequestProgress ? callback : null);
        // builder.header replaces any header of the same name the subclass may have set, so values
        // added through addHeader win.
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            builder.header(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Temporary cookies are joined into one header such as "a=1; b=2". Because it is set after
        // the headers loop, it replaces a Cookie header added through addHeader.
        if (tempCookies != null && !tempCookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : tempCookies.entrySet()) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(entry.getKey()).append('=').append(entry.getValue());
            }
            builder.header("Cookie", cookie.toString());
        }
        // The context is tagged under HttpContext.class, which is how LogInterceptor,
        // TrafficInterceptor and ReplaceHttpMethodInterceptor's URL filters find it.
        builder.tag(HttpContext.class, context);
        if (tag != null) {
            builder.tag(Object.class, tag);
        }
        return client().newCall(builder.build());
    }

    /**
     * 同步执行
     */
    public <T> T execute(Converter<Response, T> converter) throws IOException {
        return execute(converter, null);
    }

    /**
     * 同步执行;progressListener为ProgressListener时回调进度
     */
    public <T> T execute(Converter<Response, T> converter, ActionListener<?> progressListener) throws IOException {
        // The response is closed in finally even when conversion throws, so a converter must read
        // everything it needs from the body inside convert.
        HttpContext context = new HttpContext();
        Response response = newCall(context, progressListener).execute();
        try {
            return converter.convert(response, context);
        } finally {
            response.close();
        }
    }

    /**
     * 异步执行,按listener的响应类型(TypeFinder或泛型实参)选择转换器
     */
    public <T> Cancelable enqueue(ActionListener<T> listener) {
        // The response type comes from TypeFinder when the listener implements it, and otherwise
        // from the first generic type argument of the listener's class.
        Type type = listener instanceof TypeFinder ? ((TypeFinder) listener).find() : Utils.getFirstParameterType(listener.getClass());
        Converter<Response, T> converter = type == null ? null : TypeRegister.<T>getTypeConverter(type);
        // A converter registered for the type takes precedence. Without one, JsonTypeConvert
        // parses the body as JSON into the type. When no type was found, it falls back to String.
        if (converter == null) {
            converter = new JsonTypeConvert<T>(type == null ? String.class : type);
        }
        return enqueue(converter, listener);
    }

    /**
     * 异步执行,用converter转换响应后回调listener
     */
    @Override
    public <T> Cancelable enqueue(final Converter<Response, T> converter, final ActionListener<T> listener) {
        final HttpContext context = new HttpContext();
        Call call;
        // Build errors, such as a bad url or a missing upload file, reach the listener right away
        // on the caller's thread. Cancelable.EMPTY is returned because no call was started.
        try {
            call = newCall(context, listener);
        } catch (Throwable e) {
            listener.onFailure(e);
            return Cancelable.EMPTY;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    result = converter.convert(response, context);
                } catch (Throwable e) {
                    listener.onFailure(e);
                    return;
                } finally {
                    // The response is closed before onResponse runs, whether conversion succeeded
                    // or not, so listeners only ever get the converted value.
                    response.close();
                }
                // An exception thrown by the listener's onResponse is logged and then passed to
                // the same listener's onFailure, so one request can trigger both callbacks.
                try {
                    listener.onResponse(result);
                } catch (Throwable e) {
                    JimLog.error("http listener failed on response, url=" + url, e);
                    listener.onFailure(e);
                }
            }
        });
        return new OkCancelableAdapter(call);
    }

    /**
     * 没有注册转换器的类型:响应体按json转为该类型
     */
    static class JsonTypeConvert<T> extends ResponseConvert<T> {
        private final Type type;

        JsonTypeConvert(Type type) {
            this.type = type;
        }

        @Override
        protected T doConvert(Response response, com.ixlaren.common.util.Attributes attributes) throws IOException {
            // Reads the whole body into a string before Gson maps it onto the stored type.
            return GsonUtils.toClass(response.body().string(), type);
        }
    }
}
