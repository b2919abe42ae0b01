// Stand-in for Tencent's X5 browser SDK (its core is a native engine that can't run on the JVM).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
