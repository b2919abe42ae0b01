package com.ixlaren.resource.model;

/**
 * Description: 文件上传类型
 */

public enum UlType {
    /**
     * Upload categories stored in UploadContext under the "ulType" key.
     */
    IM_FILE, // IM文件消息
    IM_OTHERS, // IM中其它类型消息
    IM_CIRCLE, // 圈子消息
    CA_OTHERS,
    Log // 日志文件上传

}
