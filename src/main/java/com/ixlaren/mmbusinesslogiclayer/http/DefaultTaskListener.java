/*
 * Relays task callbacks to a wrapped listener, which must be non-null. A null resource is turned
 * into a BizException failure. Progress is forwarded only when that listener also implements
 * ProgressListener.
 */
package com.ixlaren.mmbusinesslogiclayer.http;

import com.ixlaren.api.ActionListener;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.resource.model.Resource;

/**
 * Describe：服务器文件下载的回包监听类，该类同时进行文件异常处理
 **/
public class DefaultTaskListener implements ProgressListener<Resource> {
    private ActionListener<Resource> listener;
    private long lastReadBytes;
    private boolean isComplete;

    public DefaultTaskListener(ActionListener<Resource> listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength) {
        // An unknown or zero content length skips progress handling entirely.
        if (contentLength > 0) {
            //按读取的增量百分比决定是否刷新进度
            boolean readyToUpdate = !((bytesRead - lastReadBytes) * 100d / contentLength < 0);
            //读写完成时一定要通知进度
            boolean update = !(!readyToUpdate && bytesRead != contentLength);

            // readyToUpdate is false only when bytesRead fell below the last forwarded value, for
            // example 300 after 500 of 1000. Even such a step is forwarded if it equals
            // contentLength.
            boolean finish = isComplete;
            if (!finish && update) {
                if (listener instanceof ProgressListener) {
                    ((ProgressListener) listener).onProgress(bytesRead, contentLength);
                }
                //重置offset
                lastReadBytes = bytesRead;
            }
            finish = bytesRead >= contentLength;
            // Reflects only the latest call, so the call right after one that reached
            // contentLength is not forwarded.
            isComplete = finish;

        }

    }


    @Override
    public void onResponse(Resource resource) {
        if (resource != null) {
            listener.onResponse(resource);
        } else {
            listener.onFailure(new BizException("task failed..........resource==null"));
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        listener.onFailure(ex);
    }
}
