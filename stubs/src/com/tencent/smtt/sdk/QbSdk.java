// Stand-in for Tencent's X5 browser SDK (its core is a native engine that can't run on the JVM).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** No X5 core is installed here: initialisation ends without the view core and no file is opened by X5. */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isSuccess);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void canOpenFile(Context context, String path, ValueCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(Boolean.FALSE));
    }
}
