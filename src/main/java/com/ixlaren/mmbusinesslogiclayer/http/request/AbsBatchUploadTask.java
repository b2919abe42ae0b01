/*
 * Runs a whole batch of uploads as one service call and reports every item in a single
 * BatchResponse of successes and failures. Items are first pre-checked one by one; those found
 * already present go straight to success, the rest are queued, their total size is measured, and
 * each is started through doUpload with its own listener. The calling thread then blocks on a
 * CountDownLatch until every queued item has reported, while per-item progress is merged into one
 * overall figure. Results are gathered under the AbsBatchUploadTask class lock, which the
 * callbacks and the final collection share.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.http.BatchResponse;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.http.ex.UploadException;
import com.ixlaren.mmbusinesslogiclayer.utils.NoneContextUtils;
import com.ixlaren.resource.model.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 批量上传任务的抽象类，负责对批量上传任务的单项任务及整体任务的管理；
 * 子类实现上传前检查、文件长度计算及单项上传
 * <p>
 * Create Procedure
 * 1. 子类继承该类并传入批量任务的对象List;需要指定泛型的具体类；
 */
public abstract class AbsBatchUploadTask<Model> extends ServiceTask<BatchResponse<Model, Resource>> {
    private List<Model> uploads;
    /**
     * Last reported byte count per item tag, so a new report replaces that item's old contribution
     * instead of adding to it.
     */
    private Map<String, Long> progressCache = new Hashtable<>(); // 需要是线程安全的映射
    /**
     * Sum of the latest byte counts across all tags; only updateProgress changes it, and it is
     * called under the class lock.
     */
    private long hasReadBytes;
    private long lastUpdateBytes;// 上次更新进度的已读取字节数
    /**
     * Set once hasReadBytes reaches the total; after that no further progress is sent.
     */
    private boolean isComplete;

    /**
     * @param uploads 指定上传的任务列表
     */
    public AbsBatchUploadTask(@NonNull List<Model> uploads) {
        this.uploads = uploads;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Cancelable runService(final ActionListener<BatchResponse<Model, Resource>> listener) {
        final BatchResponse<Model, Resource> response = new BatchResponse<>();
        List<Model> ready2Upload = new ArrayList<>();
        // Maps each pre-checked item to the file id of its check resource; doUpload receives it as
        // bp id, or null when the check gave no resource.
        Map<Model, String> bpIdCache = new HashMap<>();
        List<BatchResponse.BatchError<Model>> failed = new ArrayList<>();
        List<BatchResponse.BatchSuccess<Model, Resource>> success = new ArrayList<>();
        // Without a network every item fails at once and no pre-check or upload is attempted.
        if (!NoneContextUtils.isNetWorkConn()) {
            //网络未连接

            for (final Model t : uploads) {
                //没网络时全部记为失败
                BatchResponse.BatchError<Model> errorBatch = new BatchResponse.BatchError<>(t, new UploadException("无法连接到网络！"));
                failed.add(errorBatch);
            }
            response.setSuccessBatch(success);
            response.setFailedBatch(failed);
            listener.onResponse(response);
        } else {

            for (final Model t : uploads) {
                try {
                    //真正上传前的check
                    Pair<Resource, Boolean> pair = checkBeforeUpload(t);
                    Resource beforeRes = pair.first;
                    boolean exist = pair.second != null ? pair.second : false;
                    // An item counts as already done only when the check yields a resource with
                    // both file id and file and the flag is true; a null flag counts as false, so
                    // such an item is uploaded.
                    if (beforeRes == null || beforeRes.getFileId() == null || beforeRes.getFile() == null || !exist) {
                        ready2Upload.add(t);
                    } else {
                        BatchResponse.BatchSuccess<Model, Resource> successBatch = new BatchResponse.BatchSuccess<>(t, beforeRes);
                        success.add(successBatch);
                    }//以上是检测通过的上传前check

                    // The file id is cached even for items queued for upload, because the queued
                    // upload receives it as its bp id.
                    if (beforeRes != null) {
                        //这个Map存放着检测过的Model和file_id，[Model,file_id]
                        bpIdCache.put(t, beforeRes.getFileId());
                    }

                } catch (Throwable e) {
                    //不管什么原因导致的问题，都与最终的上传过程区分开
                    failed.add(new BatchResponse.BatchError<Model>(t, new UploadException("上传前检查失败！", e)));
                }
            }
            response.setFailedBatch(failed);
            response.setSuccessBatch(success);

            /*检测操作后将未上传的文件，在下面进行上传操作*/
            if (ready2Upload.isEmpty()) {
                // With nothing to upload, progress is reported once as complete using the lengths
                // of the already-present files; if every item failed the pre-check, both values
                // are 0.
                long length = 0;
                for (BatchResponse.BatchSuccess<Model, Resource> s : success) {
                    length += s.getSuccessModel().getFile().length();
                }
                if (listener instanceof ProgressListener) {
                    ((ProgressListener) listener).onProgress(length, length);
                }
                listener.onResponse(response);
            } else {
                long length = getLength(ready2Upload);
                // A total of 0 or less means none of the queued files could be measured, so all of
                // them fail instead of being started; if only some are missing, all are still
                // started.
                if (length <= 0) {//经检测不存在或者找不到路径
                    for (final Model t : ready2Upload) {
                        BatchResponse.BatchError<Model> errorBatch = new BatchResponse.BatchError<>(t, new BizException("无法获取上传的文件长度！"));
                        failed.add(errorBatch);
                    }
                    response.setFailedBatch(failed);
                    listener.onResponse(response);
                } else {
                    final long totalLength = length;
                    //使用CountDownLatch等待所有文件上传结束
                    final CountDownLatch latch = new CountDownLatch(ready2Upload.size());
                    // Set under the class lock once the results are collected; callbacks arriving
                    // later no longer add to the lists.
                    final boolean[] finished = new boolean[1];
                    // Holds the Cancelable of each upload still running, keyed by tag; an entry is
                    // removed when that upload reports, so whatever is left after the wait is
                    // canceled and counted as failed.
                    final Map<String, Cancelable> cancelableMap = new ConcurrentHashMap<>();
                    final Map<String, Model> modelMap = new ConcurrentHashMap<>();
                    for (int i = 0; i < ready2Upload.size(); i++) {
                        final Model t = ready2Upload.get(i);
                        // Tags follow the item's position in the queue, e.g. tag_0, tag_1; they
                        // key the progress cache and both maps.
                        final String tag = "tag_" + i;
                        modelMap.put(tag, t);
                        Cancelable cancelable = doUpload(t, bpIdCache.get(t), new ProgressListener<Resource>() {
                            @Override
                            public void onProgress(long bytesRead, long contentLength) {
                                // Reports without a known content length are ignored; progress is
                                // measured against totalLength of all queued files, not against
                                // the item's own length.
                                if (contentLength > 0) {
                                    // 多线程下累加各文件的上传进度
                                    synchronized (AbsBatchUploadTask.class) {
                                        AbsBatchUploadTask.this.updateProgress(bytesRead, totalLength, listener, tag);
                                    }
                                }
                            }

                            @Override
                            public void onResponse(Resource resource) {
                                if (resource == null) {
                                    // A null resource becomes a failure, which counts the latch
                                    // down exactly once through onFailure.
                                    onFailure(new BizException("上传获取资源文件为空！"));
                                } else {
                                    BatchResponse.BatchSuccess<Model, Resource> successBatch =
                                            new BatchResponse.BatchSuccess<>(t, resource);
                                    synchronized (AbsBatchUploadTask.class) {
                                        if (!finished[0]) {
                                            success.add(successBatch);
                                        }
                                        cancelableMap.remove(tag);
                                    }
                                    // Each item must count down exactly once, either here or in
                                    // onFailure; a missing callback would keep latch.await
                                    // blocked.
                                    latch.countDown();
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                BatchResponse.BatchError<Model> errorBatch = new BatchResponse.BatchError<>(t, e);
                                synchronized (AbsBatchUploadTask.class) {
                                    if (!finished[0]) {
                                        failed.add(errorBatch);
                                    }
                                    cancelableMap.remove(tag);
                                }
                                latch.countDown();
                            }
                        });
                        if (cancelable != null) {
                            cancelableMap.put(tag, cancelable);
                        }
                    }

                    try {
                        latch.await();
                    } catch (Exception e) {
                        // On interruption the wait ends early; uploads that have not reported yet
                        // remain in cancelableMap and are canceled and marked failed below.
                        e.printStackTrace();
                    }

                    synchronized (AbsBatchUploadTask.class) {
                        // From here on, late callbacks no longer add to success or failed, so they
                        // cannot change the lists handed to the response.
                        finished[0] = true;
                        if (cancelableMap.size() > 0) {
                            for (String tag : cancelableMap.keySet()) {
                                Cancelable cancelable = cancelableMap.get(tag);
                                if (cancelable != null && !cancelable.isCanceled()) {
                                    cancelable.cancel();
                                }
                                BatchResponse.BatchError<Model> errorBatch = new BatchResponse.BatchError<>(modelMap.get(tag), new BizException("上传文件过程中出现问题!"));
                                failed.add(errorBatch);
                            }
                        }
                    }

                    response.setSuccessBatch(success);
                    response.setFailedBatch(failed);
                    listener.onResponse(response);
                }
            }
        }
        // Always returns null, so this task offers no handle for canceling the batch from outside.
        return null;
    }

    /**
     * 与子类相关的上传前检测接口
     */
    protected abstract Pair<Resource, Boolean> checkBeforeUpload(Model model);

    /**
     * 获取列表中的上传文件的大小
     *
     */
    protected abstract long getLength(List<Model> ready2Upload);

    /**
     * 执行上传的接口
     *
     */
    protected abstract Cancelable doUpload(Model model, String bpId, ProgressListener<Resource> listener);

    /**
     * 用于记录当前上传的进度
     *
     */
    private void updateProgress(long read, long total, ActionListener listener, String tag) {
        // Example: total 100, tag_0 reports 30 then 50; the second call removes 30 and adds 50, so
        // hasReadBytes goes from 30 to 50, not 80.
        Long lastTagRead = progressCache.remove(tag);
        if (lastTagRead != null) hasReadBytes -= lastTagRead;
        progressCache.put(tag, read);
        hasReadBytes += read;
        // True whenever hasReadBytes has grown since the last report, so in effect every increase
        // is reported.
        boolean readyToUpdate = (hasReadBytes - lastUpdateBytes) * 100d / total > 0;
        boolean update = readyToUpdate || hasReadBytes >= total;
        //一旦完成，就不需要通知进度了
        if (!isComplete && update) {
            // Reported bytes are clamped to total, e.g. 120 of 100 is shown as 100.
            if (listener instanceof ProgressListener) {
                ((ProgressListener) listener).onProgress(hasReadBytes > total ? total : hasReadBytes, total);
            }
            lastUpdateBytes = hasReadBytes;
        }
        // Recomputed after the report, so the call that first reaches the total still sends its
        // progress, while later calls send nothing.
        isComplete = hasReadBytes >= total;
    }
}
