/*
 * Mutable event holding the SimpleMap of parameters for a destroy message that is still uploading.
 * Its toString prints the map for logging, and the map can be replaced through a setter.
 */
package com.ixlaren.memobile.event;

import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;

/**
 * 类描述：销毁消息正在上传事件
 */

public class ChatDestroyUploadingEvent {

    private SimpleMap uploadingParam;

    public ChatDestroyUploadingEvent(SimpleMap uploadingParam) {
        this.uploadingParam = uploadingParam;
    }

    public SimpleMap getUploadingParam() {
        return uploadingParam;
    }

    public void setUploadingParam(SimpleMap uploadingParam) {
        this.uploadingParam = uploadingParam;
    }

    @Override
    public String toString() {
        return "ChatDestroyUploadingEvent{" +
                "uploadingParam=" + uploadingParam +
                '}';
    }
}
