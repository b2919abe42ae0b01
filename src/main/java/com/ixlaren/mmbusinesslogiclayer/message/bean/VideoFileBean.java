/*
 * Extends the file bean with a video's duration, width and height. These are plain int fields that
 * read 0 until their setters are called; the class adds no logic of its own.
 */
package com.ixlaren.mmbusinesslogiclayer.message.bean;

/**
 * 小视频消息的文件信息：在文件信息之外带时长（秒）及视频宽高
 */
public class VideoFileBean extends FileBean {

    private int videoDuration;
    private int videoWidth;
    private int videoHeight;

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
