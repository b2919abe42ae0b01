/*
 * Adapts a ResultCallback of string arrays to an Android ValueCallback: onReceiveValue forwards to
 * deliverResult, which passes the array unchanged to the wrapped callback.
 */
package com.tencent.webkit.util;

import android.webkit.ValueCallback;

class FileChooserCallback implements ResultCallback<String[]> {

    final FileChooserHost host;
    final ValueCallback callback;

    FileChooserCallback(FileChooserHost host, ValueCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void deliverResult(String[] value) {
        // The raw ValueCallback type accepts the array without a cast.
        callback.onReceiveValue(value);
    }

    @Override
    public void onReceiveValue(String[] value) {
        deliverResult(value);
    }
}
