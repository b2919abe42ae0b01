/*
 * Single entry point for file transfers. Each upload or download call builds a task request,
 * queues it on the shared TaskRequestDispatcher, and returns that same request as the caller's
 * Cancelable. The one instance is created lazily on the first get(), and its constructor sets the
 * dispatcher's request limit from a client setting. Running tasks are found by alias through the
 * dispatcher.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import com.ixlaren.api.Converter;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.SingleBatchTransformListener;
import com.ixlaren.mmbusinesslogiclayer.http.request.BatchUploadTaskRequest;
import com.ixlaren.mmbusinesslogiclayer.http.request.DownloadTaskAttribute;
import com.ixlaren.mmbusinesslogiclayer.http.request.DownloadTaskRequest;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskAttribute;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskRequest;
import com.ixlaren.mmbusinesslogiclayer.http.request.UploadTaskAttribute;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.resource.model.Resource;

import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Describe：任务控制中心,同时能保证请求的唯一性
 **/
public class TaskController implements IFileLoader<Resource> {
    private TaskRequestDispatcher dispatcher = new TaskRequestDispatcher();

    /**
     * 获取一个外部实例
     *
     * @return TaskController
     */
    public static TaskController get() {
        // The holder class is loaded on the first call, and class initialization guarantees the
        // instance is built only once.
        return InstanceHolder.INSTANCE;
    }

    private TaskController() {
        // MMClient must be set up before the first get(), because the limit comes from its
        // "http.maxFileRequest" setting.
        int maxFileRequest = MMClient.get().getModifySettings().getInt("http.maxFileRequest");
        dispatcher.setMaxRequests(maxFileRequest);
    }

    private static class InstanceHolder {
        private static final TaskController INSTANCE = new TaskController();
    }

    @Override
    public <R> void enqueue(TaskRequest<R> request) {
        dispatcher.enqueue(request);
    }

    @Override
    public <R> Cancelable upload(UploadHolder<R> uploadHolder, DetailProgressListener<Resource> resourceDetailProgressListener) {
        // Overloads without an attribute use a freshly built default attribute.
        return upload(new UploadTaskAttribute(), uploadHolder, resourceDetailProgressListener);
    }

    @Override
    public <R> Cancelable upload(TaskAttribute TaskAttribute,
                                 UploadHolder<R> uploadHolder,
                                 DetailProgressListener<Resource> resourceDetailProgressListener) {
        // A single upload runs as a batch of one. SingleBatchTransformListener wraps the caller's
        // Resource listener so it can serve as the batch request's listener.
        SingleBatchTransformListener<UploadHolder<R>> listener
                = new SingleBatchTransformListener<>(resourceDetailProgressListener);
        BatchUploadTaskRequest<R> request
                = new BatchUploadTaskRequest<>(TaskAttribute,
                Collections.singletonList(uploadHolder), listener);
        enqueue(request);
        // The queued request is itself the handle returned to the caller.
        return request;
    }

    @Override
    public <R> Cancelable uploadBatch(List<UploadHolder<R>> uploads,
                                      DetailProgressListener<BatchResponse<UploadHolder<R>, Resource>> resourceDetailProgressListener) {
        return uploadBatch(new UploadTaskAttribute(), uploads, resourceDetailProgressListener);
    }

    @Override
    public <R> Cancelable uploadBatch(TaskAttribute TaskAttribute,
                                      List<UploadHolder<R>> uploads,
                                      DetailProgressListener<BatchResponse<UploadHolder<R>, Resource>> resourceDetailProgressListener) {
        TaskRequest<BatchResponse<UploadHolder<R>, Resource>> request
                = new BatchUploadTaskRequest<>(TaskAttribute, uploads, resourceDetailProgressListener);
        enqueue(request);
        return request;
    }

    @Override
    public Cancelable download(DlHolder dlHolder, DetailProgressListener<Resource> listener) {
        return download(new DownloadTaskAttribute(), dlHolder, listener);
    }

    @Override
    public Cancelable download(TaskAttribute TaskAttribute, DlHolder dlHolder, DetailProgressListener<Resource> listener) {
        TaskRequest<Resource> request = new DownloadTaskRequest(TaskAttribute, dlHolder, listener);
        enqueue(request);
        return request;
    }

    /**
     * Joins the converted items with "-". For example, "a", a null result and "c" give
     * "a-key_null-c". An item whose convert throws adds nothing but keeps its separator, giving
     * "a--c", and an empty list gives "".
     */
    public static <T> String keyOfList(List<T> calc,
                                       Converter<T, String> converter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < calc.size(); i++) {
            try {
                String can = converter.convert(calc.get(i));
                if (can == null) {
                    can = "key_null";
                }
                sb.append(can);
            } catch (Exception ignored) {
            }
            sb.append(i == calc.size() - 1 ? "" : "-");
        }
        return sb.toString();
    }

    @Override
    public boolean isTaskRunningForGivenAlias(String alias) {
        Cancelable cal = getRunningTaskForGivenAlias(alias);
        // A task that is found but already canceled counts as not running.
        return cal != null && !cal.isCanceled();
    }

    @Override
    public Cancelable getRunningTaskForGivenAlias(String alias) {
        // The dispatcher's isTaskRunning returns the task handle itself, and the null check in
        // isTaskRunningForGivenAlias allows for none.
        return dispatcher.isTaskRunning(alias);
    }
}
