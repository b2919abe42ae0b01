/*
 * Delivers attachment files to UI targets. A local copy is reported at once; otherwise one shared
 * Task per account, mail and file key downloads the file and passes progress and the result to
 * every target attached to it. A target is attached to at most one task at a time, so rebinding a
 * recycled view moves it to its new attachment. The lock on mTasks guards the task map and every
 * task's callback map, and a Task leaves the map when its download succeeds or fails, or when
 * cancelAll clears everything.
 */
package com.ixlaren.memobile.oa_mail.ui.manager;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.CoreApplication;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 邮件附件管理：本地已有的附件直接返回，没有的从服务器下载。
 * 同一个附件同时只下载一次，下载中途绑定的视图也能收到进度和结果。
 */
public class AttachmentManager {

    /**
     * volatile, so the double-checked locking in get hands other threads a fully constructed
     * instance.
     */
    private static volatile AttachmentManager sInstance;

    /**
     * Downloads in flight, keyed by account, mail and file name.
     */
    private final Map<String, Task> mTasks = new HashMap<>();

    public static AttachmentManager get() {
        if (sInstance == null) {
            synchronized (AttachmentManager.class) {
                if (sInstance == null) {
                    sInstance = new AttachmentManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Package-private, so code outside this package obtains the shared instance through get().
     */
    AttachmentManager() {
    }

    /**
     * Looked up from the application on every call rather than cached in a field.
     */
    MailDetailsService service() {
        return CoreApplication.getInstance().getJimInstance(MailDetailsService.class);
    }

    /**
     * 获取附件：本地存在则直接回调成功（byDownload 为 false），否则下载，下载完成后回调（byDownload 为 true）。
     *
     * @param target   回调时传回的对象（通常是显示该附件的视图），同一个对象只跟随一个附件
     * @param callback 进度、成功、失败的回调
     */
    public <V> void obtainAttachment(String accountId, String mailId, String fileName, V target,
                                     AttachmentCallback<V> callback) {
        // The local check comes first and runs outside any lock. On a hit, the target is detached
        // from any running task so that a reused view stops receiving progress for a different
        // file.
        File local = service().localMailAttachment(accountId, mailId, fileName);
        if (local != null && local.exists() && local.isFile()) {
            detach(target);
            callback.onSuccess(target, local, false);
            return;
        }
        // Example: account a1, mail m7 and file report.pdf give the key a1/m7/report.pdf.
        String key = keyOf(accountId, mailId, fileName);
        Task task;
        // Lookup, creation and attach all happen under one lock, so two callers asking for the
        // same key share a single Task instead of starting two downloads.
        synchronized (mTasks) {
            task = mTasks.get(key);
            if (task == null) {
                task = new Task(key);
                mTasks.put(key, task);
            }
            attach(task, target, callback);
        }
        // Called outside the lock. startIfIdle lets only the first call begin the download; later
        // calls for the same task return at once.
        task.startIfIdle(accountId, mailId, fileName);
    }

    /**
     * 获取附件下载进度：附件正在下载时，之后的进度和结果回调给 target；没有在下载时不做任何事。
     * 与 {@link #obtainAttachment} 不同，它不会发起下载。
     */
    public <V> void obtainAttachmentProgress(String accountId, String mailId, String fileName, V target,
                                             AttachmentCallback<V> callback) {
        // Never starts a download. It only joins a task that is already in the map.
        String key = keyOf(accountId, mailId, fileName);
        Task task;
        synchronized (mTasks) {
            task = mTasks.get(key);
            if (task == null) {
                // A recycled view that shows another attachment now stops hearing the old one.
                detach(target);
                return;
            }
            attach(task, target, callback);
        }
        // Gives the newly attached target the last known percentage right away instead of waiting
        // for the next progress callback. Before any progress has arrived, this value is 0.
        task.reportCurrentProgress(target);
    }

    /**
     * 附件是否正在下载
     */
    public boolean isDownloading(String accountId, String mailId, String fileName) {
        synchronized (mTasks) {
            // A task stays in the map from its creation until it finishes or cancelAll runs, so
            // this returns true even while the service call that starts the download has not yet
            // returned.
            return mTasks.containsKey(keyOf(accountId, mailId, fileName));
        }
    }

    /**
     * 取消所有下载
     */
    public void cancelAll() {
        synchronized (mTasks) {
            for (Task task : mTasks.values()) {
                // Each task is cancelled and its callbacks cleared, then the map is emptied. A
                // result that still arrives afterwards finds an empty callback map in snapshot and
                // reaches no one.
                task.cancel();
                task.mCallbacks.clear();
            }
            mTasks.clear();
        }
    }

    private static String keyOf(String accountId, String mailId, String fileName) {
        return accountId + "/" + mailId + "/" + fileName;
    }

    /**
     * Detaching first keeps each target on a single task. Attaching the same target to the same
     * task again just replaces its callback. The lock on mTasks is reentrant, so callers that
     * already hold it do not block here.
     */
    private <V> void attach(Task task, V target, AttachmentCallback<V> callback) {
        synchronized (mTasks) {
            detach(target);
            task.mCallbacks.put(target, callback);
        }
    }

    /**
     * Scans every task because targets are not indexed by key, so the cost grows with the number
     * of downloads in flight.
     */
    private void detach(Object target) {
        synchronized (mTasks) {
            for (Task task : mTasks.values()) {
                task.mCallbacks.remove(target);
            }
        }
    }

    /**
     * For the local-file case, callbacks run on the thread that called obtainAttachment. For
     * downloads, they run on whatever thread the service uses to call the listener.
     */
    public interface AttachmentCallback<V> {

        /**
         * @param progress 0 到 100
         */
        void onProgress(V listener, int progress);

        /**
         * @param byDownload true 为刚下载完成，false 为本地已存在
         */
        void onSuccess(V listener, File file, boolean byDownload);

        void onFail(V listener, Throwable error);
    }

    /**
     * One download per key. The service reports to this task directly as its progress listener.
     * mStarted and mCancelable are guarded by the task's own lock, while mCallbacks is guarded by
     * the lock on mTasks.
     */
    private final class Task implements ProgressListener<File> {
        private final String mKey;
        /**
         * Targets and their callbacks, in the order they joined.
         */
        private final Map<Object, AttachmentCallback> mCallbacks = new LinkedHashMap<>();
        private Cancelable mCancelable;
        private boolean mStarted;
        /**
         * The last percentage reported, 0 until the first progress callback arrives.
         */
        private int mProgress;

        Task(String key) {
            mKey = key;
        }

        void startIfIdle(String accountId, String mailId, String fileName) {
            synchronized (this) {
                // The flag is set under the lock and the service call is made outside it, so a
                // second caller sees mStarted and returns without waiting for the download
                // request.
                if (mStarted) {
                    return;
                }
                mStarted = true;
            }
            Cancelable cancelable = service().downloadMailAttachment(accountId, mailId, fileName, this);
            synchronized (this) {
                // Stored under the task lock, which cancel also takes before reading it.
                mCancelable = cancelable;
            }
        }

        synchronized void cancel() {
            if (mCancelable != null) {
                mCancelable.cancel();
            }
        }

        @SuppressWarnings("unchecked")
        void reportCurrentProgress(Object target) {
            AttachmentCallback callback;
            synchronized (mTasks) {
                callback = mCallbacks.get(target);
            }
            // Null when the target was detached between being attached and this call, so nothing
            // is reported.
            if (callback != null) {
                callback.onProgress(target, mProgress);
            }
        }

        /**
         * Callbacks are copied under the lock and then invoked outside it, so a callback can
         * attach or detach targets without changing the map being iterated.
         */
        private Map<Object, AttachmentCallback> snapshot(boolean finished) {
            synchronized (mTasks) {
                Map<Object, AttachmentCallback> copy = new LinkedHashMap<>(mCallbacks);
                if (finished) {
                    // Removes the entry only if it still maps to this task, so a task that
                    // finishes late cannot remove a newer task registered under the same key after
                    // cancelAll.
                    if (mTasks.get(mKey) == this) {
                        mTasks.remove(mKey);
                    }
                    mCallbacks.clear();
                }
                return copy;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onProgress(long bytesCompleted, long contentLength) {
            // Example: 512 of 2048 bytes gives 25, and an unknown or zero length gives 0. The
            // product is computed in long before the cast, so multiplying by 100 before dividing
            // keeps the integer percentage exact.
            mProgress = contentLength > 0 ? (int) (bytesCompleted * 100 / contentLength) : 0;
            for (Map.Entry<Object, AttachmentCallback> entry : snapshot(false).entrySet()) {
                entry.getValue().onProgress(entry.getKey(), mProgress);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(File file) {
            // The finishing snapshot removes the task from the map before any callback runs, so
            // calling obtainAttachment from inside onSuccess creates a fresh Task instead of
            // joining this finished one.
            for (Map.Entry<Object, AttachmentCallback> entry : snapshot(true).entrySet()) {
                entry.getValue().onSuccess(entry.getKey(), file, true);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onFailure(Throwable e) {
            // As with success, every attached target gets the error once and the key is freed, so
            // a later obtainAttachment tries the download again.
            for (Map.Entry<Object, AttachmentCallback> entry : snapshot(true).entrySet()) {
                entry.getValue().onFail(entry.getKey(), e);
            }
        }
    }
}
