package com.tencent.webkit.util;

import android.webkit.ValueCallback;

/**
 * A ValueCallback that also takes results handed over by the SDK itself (deliverResult).
 */
interface ResultCallback<T> extends ValueCallback<T> {

    void deliverResult(T value);
}
