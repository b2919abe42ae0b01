package com.ixlaren.http.convert;

import com.ixlaren.http.Cancelable;

import okhttp3.e;

public class OkCancelableAdapter implements Cancelable {

    private e mCall;

    public OkCancelableAdapter(e call) {
        mCall = call;
    }

    @Override
    public void cancel() {
        if (mCall != null) mCall.c();
    }

    @Override
    public boolean isExecuted() {
        return mCall == null || mCall.d();
    }

    @Override
    public boolean isCanceled() {
        return mCall == null || mCall.e();
    }
}
