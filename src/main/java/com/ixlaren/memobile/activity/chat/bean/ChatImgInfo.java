/*
 * Holds the fields of one image or video message that the chat image viewer needs: message, chat
 * and file ids, the original and thumbnail files, extension, message type and raw body. Instances
 * are Serializable and compare equal by their three ids alone.
 */
package com.ixlaren.memobile.activity.chat.bean;

import android.support.annotation.Nullable;

import com.ixlaren.message.model.RawMsgBody;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

/**
 * 图片/视频消息的部分字段，用于聊天图像浏览
 */
public class ChatImgInfo implements Serializable {

    /**
     * Fixed serialization version, so stored or passed instances still deserialize as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 2698177678772024021L;

    //消息uid
    private String msgId;

    //聊天会话ID
    private String chatId;

    //文件uid
    private String fileId;

    //原始图片（视频）文件路径（图像和视频消息特有字段）
    @Nullable
    private File originalFile;

    //压缩图片（视频）文件路径（图像和视频消息特有字段）（可为空）
    @Nullable
    private File thumbnailFile;

    //扩展名（图像和视频消息特有字段）（可为空）
    @Nullable
    private String fileExt;

    //消息类型，图片或视频(用于转发)
    private int msgType;

    //消息内容体
    private RawMsgBody rawMsgBody;

    /**
     * Leaves every field null or 0 until the setters fill it.
     */
    public ChatImgInfo() {
    }

    /**
     * Parameter order differs from field order: fileExt comes before thumbnailFile, and
     * thumbnailFile before originalFile, so callers must pass them in this order.
     */
    public ChatImgInfo(String msgId, String chatId, String fileId, @Nullable String fileExt, @Nullable File thumbnailFile,
                       @Nullable File originalFile, int msgType, RawMsgBody rawMsgBody) {
        this.msgId = msgId;
        this.chatId = chatId;
        this.fileId = fileId;
        this.fileExt = fileExt;
        this.thumbnailFile = thumbnailFile;
        this.originalFile = originalFile;
        this.msgType = msgType;
        this.rawMsgBody = rawMsgBody;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public
    @Nullable
    File getThumbnailFile() {
        return thumbnailFile;
    }

    public void setThumbnailFile(@Nullable File thumbnailFile) {
        this.thumbnailFile = thumbnailFile;
    }

    public
    @Nullable
    File getOriginalFile() {
        return originalFile;
    }

    public void setOriginalFile(@Nullable File originalFile) {
        this.originalFile = originalFile;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public
    @Nullable
    String getFileExt() {
        return fileExt;
    }

    public void setFileExt(@Nullable String fileExt) {
        this.fileExt = fileExt;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public RawMsgBody getRawMsgBody() {
        return rawMsgBody;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is msgId, chatId and fileId only, so two infos for the same file are equal even
        // if their paths, extension, type or body differ.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatImgInfo that = (ChatImgInfo) o;
        return Objects.equals(msgId, that.msgId) && Objects.equals(chatId, that.chatId) && Objects.equals(fileId, that.fileId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three ids that equals compares, keeping the two consistent for
        // hash-based collections.
        return Objects.hash(msgId, chatId, fileId);
    }

    @Override
    public String toString() {
        // Only the three identifying ids are printed; file paths and body are left out.
        return "<<--" +
                "fileId:" + fileId +
                "\nchatId:" + chatId +
                "\nmsgId:" + msgId +
                "-->>";
    }
}
