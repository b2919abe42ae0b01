package com.ixlaren.memobile.activity.chatsettingimage;

import java.io.Serializable;

/**
 * 聊天图片浏览中一张图片对应的消息ID和文件ID，用来按需下载原图。
 */
public class ImageBean implements Serializable {

    private String msgId;

    private String fileId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
