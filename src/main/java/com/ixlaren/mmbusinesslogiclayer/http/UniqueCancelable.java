/*
 * Wraps another Cancelable under a string key. cancel and the status queries forward to the
 * wrapped object, while equals and hashCode look only at the key, so two wrappers with equal keys
 * count as the same element in a Set or as the same Map key.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import com.ixlaren.http.Cancelable;

/**
 * 按key唯一的Cancelable：key相同即视为同一个任务，新任务加入时可替换掉旧的同名任务。
 * 取消等操作转交给被包装的Cancelable
 */
public class UniqueCancelable implements Cancelable {
    private final String key;
    private final Cancelable cancelable;

    public UniqueCancelable(String key, Cancelable cancelable) {
        this.key = key;
        this.cancelable = cancelable;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void cancel() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isExecuted() {
        return cancelable != null && cancelable.isExecuted();
    }

    @Override
    public boolean isCanceled() {
        // A missing inner Cancelable counts as canceled and, as isExecuted above shows, as not
        // executed, so a wrapper around null never looks like live work.
        return cancelable == null || cancelable.isCanceled();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UniqueCancelable)) return false;
        UniqueCancelable that = (UniqueCancelable) o;
        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
