/*
 * Wraps a list of upload holders as a cancelable task request. It creates the BatchUploadTask that
 * does the work, keeps the caller's callback and attributes, and runs on the file thread pool's
 * executor. Its identity is the ObjectTaskKey built from the list, its aliases and its tags, and
 * both equals and hashCode use that key.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import android.support.annotation.Nullable;

import com.ixlaren.mmbusinesslogiclayer.http.BatchResponse;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.persistencelayer.http.threadpool.ThreadFactory;
import com.ixlaren.resource.model.Resource;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * <pre>
 * 可批量上传请求实体,可取消的批量任务
 *
 */
public class BatchUploadTaskRequest<R> extends AbsTaskRequest<BatchResponse<UploadHolder<R>, Resource>>
        implements TaskRequest<BatchResponse<UploadHolder<R>, Resource>> {

    private TaskAttribute taskAttribute;
    private DetailProgressListener<BatchResponse<UploadHolder<R>, Resource>> callback;
    private BatchUploadTask<R> batchUploadTask;
    private TaskKey taskKey;

    /**
     * 基于传进来的uploadList生成BatchUploadTask进行具体的上传任务处理
     *
     * @param taskAttribute 任务属性
     * @param uploadList 批量任务的列表
     * @param callback 结果的回调
     */
    public BatchUploadTaskRequest(@Nullable TaskAttribute taskAttribute,
                                  List<UploadHolder<R>> uploadList,
                                  DetailProgressListener<BatchResponse<UploadHolder<R>, Resource>> callback
    ) {
        this.taskAttribute = taskAttribute;
        this.callback = callback;
        this.batchUploadTask = new BatchUploadTask<>(uploadList);
        // Built once here and never reassigned, so equality of two requests depends only on what
        // ObjectTaskKey makes of these three arguments.
        this.taskKey = new ObjectTaskKey(uploadList, UploadHolder.alias(uploadList), UploadHolder.tags(uploadList));
    }

    @Override
    public TaskKey key() {
        return taskKey;
    }

    @Override
    public TaskAttribute attribute() {
        return taskAttribute;
    }

    @Override
    public ServiceTask<BatchResponse<UploadHolder<R>, Resource>> task() {
        return batchUploadTask;
    }

    @Override
    public DetailProgressListener<BatchResponse<UploadHolder<R>, Resource>> callback() {
        return callback;
    }

    @Override
    public ExecutorService executor() {
        return ThreadFactory.file().getExecutor();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BatchUploadTaskRequest)) return false;
        BatchUploadTaskRequest<?> that = (BatchUploadTaskRequest<?>) o;
        // Two requests with equal keys are equal even if their callbacks or attributes differ;
        // hashCode uses the same key, so the two stay consistent.
        return taskKey != null ? taskKey.equals(that.taskKey) : that.taskKey == null;
    }

    @Override
    public int hashCode() {
        return taskKey != null ? taskKey.hashCode() : 0;
    }

}
