/*
 * Runs one TaskRequest and fans its outcome out to many DetailProgressListener callbacks. start
 * runs or submits the ServiceTask. Progress, response and failure reports may arrive on any
 * thread; they are stored in fields and posted to the main looper, where each registered callback
 * that is not ignored is told, and then the JobListener learns of completion. Callbacks that join
 * after a result get it at once, and removing the last callback before a result cancels the job.
 * The has-flags and isCancelled are the shared state that guards each outcome.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class TaskEngine<T> implements ProgressListener<T> {

    private static final int MSG_RESPONSE = 0x01;
    private static final int MSG_EXCEPTION = 0x02;
    private static final int MSG_PROGRESS = 0x03;

    /**
     * One static handler on the main looper serves every engine; each message carries its engine
     * in obj.
     */
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper(), new MainThreadHandler());

    private boolean isCancelled;
    private boolean hasException;
    private boolean hasResponse;

    private long bytesRead;
    private long contentLength;
    private final List<DetailProgressListener<T>> cbs = new ArrayList<>();
    /**
     * Holds callbacks removed after a result. They stay in cbs but every delivery loop skips them;
     * the set is created lazily.
     */
    private Set<DetailProgressListener<T>> ignoredCallbacks;

    private Throwable exception;
    private T response;

    private ServiceTask serviceTask;
    private Future<?> future;
    private TaskRequest<T> request;
    private JobListener listener;

    private ExecutorService taskExecutor;
    private TaskKey key;


    public TaskEngine(TaskRequest<T> request, JobListener listener) {
        super();
        this.request = request;
        taskExecutor = request.executor();
        key = request.key();
        this.listener = listener;
    }

    public void start(ServiceTask serviceTask) {
        this.serviceTask = serviceTask;
        // With a null executor the task runs synchronously before onStart is sent. Otherwise it is
        // queued, and onStart may reach callbacks before or while it runs.
        if (taskExecutor != null) {
            future = taskExecutor.submit(serviceTask);
        } else {
            serviceTask.run();
        }
        for (DetailProgressListener<T> cb : cbs) {
            if (!isInIgnoredCallbacks(cb)) {
                cb.onStart();
            }
        }
    }

    public void addCallback(DetailProgressListener<T> callback) {
        if (callback != null) {
            // A late callback receives the cached outcome directly, through onResponse or
            // onFailure only, and is never added to cbs.
            if (hasResponse) {
                callback.onResponse(response);
            } else if (hasException) {
                callback.onFailure(exception);
            } else {
                cbs.add(callback);
            }
        }
    }

    public void removeCallback(DetailProgressListener<T> callback) {
        // Once an outcome exists, the callback is only marked as ignored, so nothing is cancelled.
        if (hasResponse || hasException) {
            addIgnoredCallback(callback);
            return;
        }
        cbs.remove(callback);
        callback.onCancel();

        // The last callback leaving before an outcome cancels the job. For example, with two
        // callbacks, cancel runs on the second removal.
        if (cbs.isEmpty()) {
            cancel();
        }
    }

    private void cancel() {
        // Cancel does nothing after an outcome or an earlier cancel, so the JobListener hears
        // onJobCancel at most once per engine.
        if (hasResponse || hasException || isCancelled) {
            return;
        }
        isCancelled = true;
        serviceTask.cancel();
        Future<?> current = future;
        if (current != null) {
            // Passing true interrupts the worker thread if the submitted task is already running.
            current.cancel(true);
        }
        listener.onJobCancel(key, request, this);
    }

    private void addIgnoredCallback(DetailProgressListener<T> callback) {
        if (ignoredCallbacks == null) {
            ignoredCallbacks = new HashSet<>();
        }
        ignoredCallbacks.add(callback);
    }

    private boolean isInIgnoredCallbacks(DetailProgressListener<T> callback) {
        return ignoredCallbacks != null && ignoredCallbacks.contains(callback);
    }


    @Override
    public void onProgress(long bytesRead, long contentLength) {
        // Only the latest values are kept. If (10,100) and then (20,100) arrive before the main
        // thread handles the first message, both messages deliver 20 of 100.
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        MAIN_THREAD_HANDLER.obtainMessage(MSG_PROGRESS, this).sendToTarget();
    }

    private void handleProgressOnMainThread() {
        if (!isCancelled) {
            for (DetailProgressListener<T> cb : cbs) {
                if (!isInIgnoredCallbacks(cb)) {
                    cb.onProgress(bytesRead, contentLength);
                }
            }
        }
    }

    @Override
    public void onResponse(T response) {
        this.response = response;
        MAIN_THREAD_HANDLER.obtainMessage(MSG_RESPONSE, this).sendToTarget();
    }

    private void handleResponseOnMainThread() {
        // A cancel that happens before this message is handled drops the response silently.
        if (!isCancelled) {
            this.hasResponse = true;
            for (DetailProgressListener<T> cb : cbs) {
                if (!isInIgnoredCallbacks(cb)) {
                    cb.onResponse(response);
                }
            }
            onComplete();
        }
    }

    private void onComplete() {
        for (DetailProgressListener<T> cb : cbs) {
            if (!isInIgnoredCallbacks(cb)) {
                cb.onComplete();
            }
        }
        // Runs after callbacks have seen the response or failure, so onComplete reaches them last.
        listener.onJobComplete(key, request, this);
    }

    @Override
    public void onFailure(Throwable exceptionCause) {
        this.exception = exceptionCause;
        MAIN_THREAD_HANDLER.obtainMessage(MSG_EXCEPTION, this).sendToTarget();
    }

    private void handleFailureOnMainThread() {
        if (!isCancelled) {
            this.hasException = true;
            for (DetailProgressListener<T> cb : cbs) {
                if (!isInIgnoredCallbacks(cb)) {
                    cb.onFailure(exception);
                }
            }
            onComplete();
        }
    }


    private void handleCancelOnMainThread() {
        if (!isCancelled) {
            this.hasException = true;
            for (DetailProgressListener<T> cb : cbs) {
                if (!isInIgnoredCallbacks(cb)) {
                    cb.onFailure(exception);
                }
            }
            onComplete();
        }
    }

    private static class MainThreadHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages without an engine return false and fall through to the Handler's own
            // handleMessage; every other message counts as handled, even one with an unknown what.
            if (msg.obj == null || !(msg.obj instanceof TaskEngine)) {
                return false;
            }
            TaskEngine task = (TaskEngine) msg.obj;
            switch (msg.what){
                case MSG_RESPONSE:
                    task.handleResponseOnMainThread();
                    break;

                case MSG_EXCEPTION:
                    task.handleFailureOnMainThread();
                    break;

                case MSG_PROGRESS:
                    task.handleProgressOnMainThread();
                    break;

                default:
                    break;
            }
            return true;
        }
    }
}
