/*
 * Rewrites an outgoing request's HTTP method before it goes on down the chain. Registered filters
 * are tried in the order they were added. The first filter whose fromMethod matches the request
 * method (case-insensitively) and whose URL filters accept the request replaces it, and no later
 * filter is tried. GET-to-POST moves query parameters into a form body; POST-to-GET moves form
 * fields into the query string. Both filter lists are copy-on-write, so adding or removing filters
 * while requests run does not disturb an iteration already under way.
 */
package com.ixlaren.http.interceptor;

import com.ixlaren.common.log.JimLog;
import com.ixlaren.http.Converter;
import com.ixlaren.http.HttpContext;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 按过滤器改写请求方法:GET转POST时查询参数移入表单;POST(表单)转GET时表单字段移入查询串
 */
public class ReplaceHttpMethodInterceptor implements Interceptor {

    /**
     * Each intercept call iterates a snapshot of this list, so a filter added or removed at the
     * same moment never causes a ConcurrentModificationException.
     */
    private final List<ReplaceHttpMethodFilter> filters = new CopyOnWriteArrayList<ReplaceHttpMethodFilter>();

    public void addReplaceHttpMethodFilter(ReplaceHttpMethodFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public void removeReplaceHttpMethodFilter(ReplaceHttpMethodFilter filter) {
        filters.remove(filter);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The loop breaks after the first match, so a request is rewritten at most once. For
        // example, a GET turned into a POST is not then checked against a POST-to-GET filter.
        for (ReplaceHttpMethodFilter filter : filters) {
            if (filter.fromMethod().equalsIgnoreCase(request.method()) && filter.accept(request)) {
                request = filter.replace(request);
                break;
            }
        }
        return chain.proceed(request);
    }

    /**
     * 一种改写:从fromMethod改为另一种方法,url被任一url过滤器接受时改写
     */
    public static abstract class ReplaceHttpMethodFilter {

        private final List<Converter<String, Boolean>> urlFilters = new CopyOnWriteArrayList<Converter<String, Boolean>>();

        public void addUrlFilter(Converter<String, Boolean> urlFilter) {
            urlFilters.add(urlFilter);
        }

        public void removeUrlFilter(Converter<String, Boolean> urlFilter) {
            urlFilters.remove(urlFilter);
        }

        /**
         * Accepts when any URL filter returns TRUE for the full URL string. A null result counts
         * as a rejection. A filter that throws IOException is logged and skipped, so the remaining
         * filters still get their turn. With no URL filters registered, the request is never
         * rewritten.
         */
        boolean accept(Request request) {
            HttpContext context = request.tag(HttpContext.class);
            String url = request.url().toString();
            for (Converter<String, Boolean> urlFilter : urlFilters) {
                try {
                    Boolean accepted = urlFilter.convert(url, context);
                    if (accepted != null && accepted) {
                        return true;
                    }
                } catch (IOException e) {
                    JimLog.warn("replace http method filter failed for " + url, e);
                }
            }
            return false;
        }

        protected abstract String fromMethod();

        protected abstract Request replace(Request request) throws IOException;
    }

    /**
     * GET改为POST
     */
    public static class ReplaceGet2PostFilter extends ReplaceHttpMethodFilter {
        @Override
        protected String fromMethod() {
            return "GET";
        }

        @Override
        protected Request replace(Request request) {
            HttpUrl url = request.url();
            FormBody.Builder form = new FormBody.Builder();
            // Each query parameter, duplicates included, becomes a form field in the same order. A
            // parameter with no value, such as "?flag", becomes field flag with an empty value.
            for (int i = 0; i < url.querySize(); i++) {
                String value = url.queryParameterValue(i);
                form.add(url.queryParameterName(i), value == null ? "" : value);
            }
            // Clearing only the query keeps scheme, host, path and fragment, so the parameters
            // travel in the body alone.
            HttpUrl newUrl = url.newBuilder().query(null).build();
            return request.newBuilder().url(newUrl).post(form.build()).build();
        }
    }

    /**
     * POST改为GET,只处理表单请求体
     */
    public static class ReplacePost2GetFilter extends ReplaceHttpMethodFilter {
        @Override
        protected String fromMethod() {
            return "POST";
        }

        @Override
        protected Request replace(Request request) {
            RequestBody body = request.body();
            // Multipart, raw or empty bodies cannot be turned into query pairs, so such a request
            // passes through unchanged as a POST.
            if (!(body instanceof FormBody)) {
                return request;
            }
            FormBody form = (FormBody) body;
            HttpUrl.Builder url = request.url().newBuilder();
            for (int i = 0; i < form.size(); i++) {
                // Form fields are appended after any query parameters the URL already has, keeping
                // the form's field order.
                url.addQueryParameter(form.name(i), form.value(i));
            }
            return request.newBuilder().url(url.build()).get().build();
        }
    }
}
