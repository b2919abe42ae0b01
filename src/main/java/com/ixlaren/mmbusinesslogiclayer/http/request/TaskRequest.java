/*
 * Holds what a TaskEngine needs for one job: a key, an attribute, a task, a callback and an
 * optional executor. When the executor is null, TaskEngine runs the task on the calling thread.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import android.support.annotation.Nullable;

import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;

import java.util.concurrent.ExecutorService;

public interface TaskRequest<T> extends Cancelable {

    TaskKey key();

    TaskAttribute attribute();

    ServiceTask<T> task();

    DetailProgressListener<T> callback();

    @Nullable
    ExecutorService executor();

}
