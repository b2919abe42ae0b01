package com.ixlaren.mmbusinesslogiclayer.http;

import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskAttribute;
import com.ixlaren.mmbusinesslogiclayer.http.request.TaskRequest;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;

import java.util.List;

/**
 * T is the result type that each finished file task delivers to its listener.
 */
public interface IFileLoader<T> {
    <R> void enqueue(TaskRequest<R> request);

    enum UploadBiz {
        /**
         * biz() returns the lowercase string given here. For example, HeadImg gives "head".
         */
        Offline("offline"), HeadImg("head"), Group("group"), Cloud("cloud"),Log("log");
        private String bizType;

        UploadBiz(String bizType) {
            this.bizType = bizType;
        }

        /**
         * The string is fixed per constant and cannot be changed.
         */
        public String biz() {
            return bizType;
        }
    }


    /**
     * 上传一个文件到服务器
     *
     * @param uploadHolder 业务相关的上传文件体
     * @param listener
     * @param <R>
     * @return 可取消
     */
    <R> Cancelable upload(UploadHolder<R> uploadHolder, DetailProgressListener<T> listener);

    /**
     * 上传一个文件到服务器
     *
     * @param taskAttribute 上传的业务处理属性
     * @param uploadHolder  业务相关的上传文件体
     * @param listener
     * @param <R>
     * @return 可取消
     */
    <R> Cancelable upload(TaskAttribute taskAttribute, UploadHolder<R> uploadHolder,
                          DetailProgressListener<T> listener);

    /**
     * 同时上传批量文件到服务器
     *
     * @param TaskAttribute 该批次任务的处理属性
     * @param uploads       批量上传文件实体
     * @param listener      回调，有{@link BatchResponse}获取上传结果
     * @param <R>
     * @return 可取消
     */
    <R> Cancelable uploadBatch(TaskAttribute TaskAttribute,
                               List<UploadHolder<R>> uploads,
                               DetailProgressListener<BatchResponse<UploadHolder<R>, T>> listener);

    /**
     * 同时上传批量文件到服务器
     *
     * @param uploads  批量上传文件实体
     * @param listener 回调，有{@link BatchResponse}获取上传结果
     * @param <R>
     * @return 可取消
     */
    <R> Cancelable uploadBatch(List<UploadHolder<R>> uploads,
                               DetailProgressListener<BatchResponse<UploadHolder<R>, T>> listener);

    /**
     * 下载文件
     *
     * @param dlHolder 下载文件实体
     * @param listener 回调结果
     * @return 可取消
     */
    Cancelable download(DlHolder dlHolder, DetailProgressListener<T> listener);

    /**
     * 下载文件
     *
     * @param attribute 下载业务处理属性
     * @param dlHolder  下载文件实体
     * @param listener  回调结果
     * @return 可取消
     */
    Cancelable download(TaskAttribute attribute, DlHolder dlHolder, DetailProgressListener<T> listener);

    /**
     * 该http任务是否处于运行中
     *
     * @return true：该任务正在运行
     */
    boolean isTaskRunningForGivenAlias(String alias);

    /**
     * 获取当前正在执行的任务对象
     * @param alias
     * @return
     */
    Cancelable getRunningTaskForGivenAlias(String alias);
}
