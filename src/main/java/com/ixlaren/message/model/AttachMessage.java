/*
 * Holds the attachments of one chat as a mutable list of AttachmentFile entries. The constructor
 * sets only chatId and chatType, so chatName stays null until setChatName is called. The list
 * starts empty, which lets addAF append right after construction. getFileList returns the live
 * list, so a caller adding to it changes this object directly. setFileList replaces the list
 * outright, and passing null there makes a later addAF throw a NullPointerException.
 */
package com.ixlaren.message.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachments stored for one chat, for the storage manager.
 */
public class AttachMessage {
    private String chatId;
    private String chatName;
    private String chatType;
    /**
     * The list is created with the object, so it is never null unless setFileList puts null in. It
     * keeps insertion order.
     */
    private List<AttachmentFile> fileList = new ArrayList<>();

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public List<AttachmentFile> getFileList() {
        return fileList;
    }

    public void setFileList(List<AttachmentFile> fileList) {
        this.fileList = fileList;
    }

    public AttachMessage(String chatId, String chatType) {
        this.chatId = chatId;
        this.chatType = chatType;
    }

    /**
     * Appends without looking for an existing attachId, so adding the same file twice stores it
     * twice.
     */
    public void addAF(AttachmentFile attachmentFile) {
        fileList.add(attachmentFile);
    }

    /**
     * One attachment: its file id and extension, title, message type and message time.
     */
    public static class AttachmentFile {
        private String attachId;
        private String attachExt;
        private String title;
        /**
         * A primitive int, so an attachment built with no message type given carries 0.
         */
        private int msgType;
        private long time;

        public String getAttachId() {
            return attachId;
        }

        public void setAttachId(String attachId) {
            this.attachId = attachId;
        }

        public String getAttachExt() {
            return attachExt;
        }

        public void setAttachExt(String attachExt) {
            this.attachExt = attachExt;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        /**
         * This is the only constructor, so every AttachmentFile is created with all five values at
         * once.
         */
        public AttachmentFile(String attachId, String attachExt, String title, int msgType, long time) {
            this.attachId = attachId;
            this.attachExt = attachExt;
            this.title = title;
            this.msgType = msgType;
            this.time = time;
        }
    }
}
