/*
 * Wraps an OkHttp Call as a Cancelable; a null call reports itself both executed and cancelled,
 * and cancel() on it does nothing.
 */
package com.ixlaren.http.convert;

import com.ixlaren.http.Cancelable;

import okhttp3.Call;

public class OkCancelableAdapter implements Cancelable {

    private Call mCall;

    public OkCancelableAdapter(Call call) {
        mCall = call;
    }

    @Override
    public void cancel() {
        if (mCall != null) mCall.cancel();
    }

    @Override
    public boolean isExecuted() {
        return mCall == null || mCall.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        return mCall == null || mCall.isCanceled();
    }
}
