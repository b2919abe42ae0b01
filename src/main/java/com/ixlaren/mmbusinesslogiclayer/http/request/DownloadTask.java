/*
 * Performs one download through ResourceService and fails through the listener when the network is
 * down or no DlSetup is configured.
 */
package com.ixlaren.mmbusinesslogiclayer.http.request;

import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.http.upload.DlHolder;
import com.ixlaren.mmbusinesslogiclayer.utils.NoneContextUtils;
import com.ixlaren.resource.model.DlSetup;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;

/**
 * <pre>
 * 下载的服务类任务，内部处理包含网络问题及接口处理问题
 *
 */
public class DownloadTask extends ServiceTask<Resource> {

    private DlHolder dlHolder;
    private ResourceService service;

    public DownloadTask(DlHolder dlHolder) {
        this.dlHolder = dlHolder;
        service = MMClient.get().getJimInstance(ResourceService.class);
    }

    @Override
    public Cancelable runService(final ActionListener<Resource> listener) {
        // Stays null on both failure paths, so the caller gets no Cancelable once the listener has
        // already been told of the failure.
        Cancelable callback = null;
        if (!NoneContextUtils.isNetWorkConn()) {
            listener.onFailure(new BizException("无法连接到网络!"));
        } else {
            DlSetup dlSetup = dlHolder.getDlSetup();
            if (dlSetup == null) {
                listener.onFailure(new BizException("请先配置download setup 后进行下载操作!!!"));
            } else {
                // The listener goes directly to getFileByDlSetup, and whatever Cancelable that
                // call returns is handed back to the caller.
                callback = service.getFileByDlSetup(dlSetup, listener);
            }
        }
        return callback;
    }
}
