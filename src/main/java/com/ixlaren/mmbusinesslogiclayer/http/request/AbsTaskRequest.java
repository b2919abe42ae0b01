/*
 * Gives task requests a cancel flag and an optional RequestStatus that ties a callback to its
 * TaskEngine; canceling detaches that callback from the engine.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;

/**
 * <pre>
 * 具备可取消功能的抽象的任务请求实体基类
 *
 */
public abstract class AbsTaskRequest<T> implements TaskRequest<T> {

    private volatile boolean canceled;

    private volatile RequestStatus<T> requestStatus;

    /**
     * 用于请求状态跟踪并用于支持取消指定的请求任务
     */
    public static class RequestStatus<T> {

        private final TaskEngine<T> taskEngine;

        private final DetailProgressListener<T> cb;

        public RequestStatus(DetailProgressListener<T> cb, TaskEngine<T> taskEngine) {
            this.taskEngine = taskEngine;
            this.cb = cb;
        }

        public void cancel() {
            taskEngine.removeCallback(cb);
        }
    }

    public void setLoadStatus(RequestStatus<T> requestStatus) {
        this.requestStatus = requestStatus;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void cancel() {
        // Only the first call acts; if setLoadStatus has not been called yet, only the flag is
        // set, and a status attached later is not detached by this call.
        if (!canceled) {
            canceled = true;
            if (requestStatus != null) {
                requestStatus.cancel();
            }
        }
    }

    @Override
    public boolean isExecuted() {
        return requestStatus != null;
    }
}
