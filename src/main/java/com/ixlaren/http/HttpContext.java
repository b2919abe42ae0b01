/*
 * Request/response context stored as named attributes: header lists keyed by header name, plus
 * download parameters and progress callback settings under fixed keys. Header lookups use
 * lower-case names, matching the keys of OkHttp's Headers.toMultimap that AttributeModelConvert
 * passes to setAttribute.
 */
package com.ixlaren.http;

import com.ixlaren.common.util.AbstractAttributes;
import com.ixlaren.http.request.DlParams;
import com.ixlaren.http.request.ProgressCallback;

import java.net.URLDecoder;
import java.util.List;

/**
 * httpContext, 对AbstractAttributes包了一层，提供的更多的接口
 *
 */
public class HttpContext extends AbstractAttributes {

    private static final String ATTRIBUTE_DL_PARAMS = "attribute.dl.params";
    private static final String ATTRIBUTE_PROGRESS_LISTENER = "attribute.progress.listener";
    private static final String ATTRIBUTE_PROGRESS_CALLBACK_STRATEGY = "attribute.progress.callbackStrategy";
    /**
     * 获取http头header
     *
     * @param name 头的名称
     * @return 头的值
     */
    public String uniqueHeader(String name) {
        List<String> values;
        // Returns the first value of the header's list, or null when the name, the list or its
        // first element is missing.
        if (name != null && (values= getAttribute(name, List.class)) != null  && values.size() > 0) {
            final Object value = values.get(0);
            return value == null ? null : value.toString();
        }
        return null;
    }

    /**
     * 获取文件的文件名称
     *
     * @return 文件名称
     */
    public String getFileName() {
        // Tries the lower-case key first, then the camel-case spelling; indexOf is case-sensitive,
        // so each spelling needs its own pass.
        String value = getFileName("filename=");
        if (value == null) {
            value = getFileName("fileName=");
        }
        return value;
    }

    private String getFileName(String item) {
        final String value = uniqueHeader("content-disposition");
        if (value == null) {
            return null;
        } else {
            final String[] tempValues = value.split(";");
            for (final String tempValue : tempValues) {
                if (tempValue != null) {
                    final int index = tempValue.indexOf(item);
                    if (index >= 0) {
                        // Takes everything after the key up to the next semicolon, e.g.
                        // 'attachment; filename=a%20b.txt' yields 'a%20b.txt', which decodes to 'a
                        // b.txt'; surrounding quotes stay part of the value.
                        final String retValue = tempValue.substring(index + item.length());
                        try {
                            return URLDecoder.decode(retValue, "utf-8");
                        } catch (Exception ignore) {
                            // A malformed escape makes decode throw, and the method then returns
                            // null rather than trying the next segment.
                            return null;
                        }
                    }
                }
            }

            return null;
        }
    }

    public DlParams getDlParams() {
        // Unlike the other getters, this reads through removeAttribute rather than getAttribute.
        return removeAttribute(ATTRIBUTE_DL_PARAMS, DlParams.class);
    }

    public void setDlParams(DlParams dlParams) {
        setAttribute(ATTRIBUTE_DL_PARAMS, dlParams);
    }

    public ProgressCallback getProgressListener() {
        return getAttribute(ATTRIBUTE_PROGRESS_LISTENER, ProgressCallback.class);
    }

    public void setProgressListener(ProgressCallback callback) {
        setAttribute(ATTRIBUTE_PROGRESS_LISTENER, callback);
    }

    public ProgressCallback.Strategy getProgressCallbackStrategy() {
        return getAttribute(ATTRIBUTE_PROGRESS_CALLBACK_STRATEGY, ProgressCallback.Strategy.class);
    }

    public void setProgressCallbackStrategy(ProgressCallback.Strategy strategy) {
        setAttribute(ATTRIBUTE_PROGRESS_CALLBACK_STRATEGY, strategy);
    }
}
