/*
 * Describes the file attached to a message: identity, name and extension, checksum, remote URL,
 * timestamps, sizes and transfer progress, description, group flag, type category and attachment
 * status. It is a Serializable holder filled through setters with no validation. VoiceFileBean
 * extends it with playback fields. The nested FileType enum at the end gives the coarse category
 * of the file.
 */
package com.ixlaren.mmbusinesslogiclayer.message.bean;

import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;

import java.io.Serializable;

/**
 * 文件消息的文件信息
 */

public class FileBean implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
     * removing or renaming a field here makes earlier serialized forms fail to load.
     */
    private String userName;
    private String fileId; // 文件id
    private String fileName; //文件名
    private String extension; //文件后缀名
    private String fileMD5; //文件md5
    private String fileURL; //文件地址
    private String fileOperationKey;
    private long fileSaveTime;
    private long fileCreateTime; //文件创建时间
    private long fileTotalSize; //文件总长度
    /**
     * Progress counter stored as given; nothing here keeps it between 0 and fileTotalSize.
     */
    private long fileReceviedOrSendedSize; //文件已经接收或者已经发送的大小
    private String fileDescription; //文件描述
    private boolean isGroupFile;    //是否在群组
    private FileType fileType;  //文件类型
    /**
     * Transfer state of the attachment; null until set.
     */
    private AttachmentStatus fileStatus; //文件状态
    /**
     * Kept apart from fileTotalSize; the two are set independently, and nothing here keeps them
     * equal.
     */
    private long fileLength;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public String getFileOperationKey() {
        return fileOperationKey;
    }

    public void setFileOperationKey(String fileOperationKey) {
        this.fileOperationKey = fileOperationKey;
    }

    public long getFileSaveTime() {
        return fileSaveTime;
    }

    public void setFileSaveTime(long fileSaveTime) {
        this.fileSaveTime = fileSaveTime;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public long getFileTotalSize() {
        return fileTotalSize;
    }

    public void setFileTotalSize(long fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public long getFileReceviedOrSendedSize() {
        return fileReceviedOrSendedSize;
    }

    public void setFileReceviedOrSendedSize(long fileReceviedOrSendedSize) {
        this.fileReceviedOrSendedSize = fileReceviedOrSendedSize;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }

    public boolean isGroupFile() {
        return isGroupFile;
    }

    /**
     * Follows the boolean naming that drops the is prefix, so bean tools see the property as
     * groupFile while the field keeps the name isGroupFile.
     */
    public void setGroupFile(boolean groupFile) {
        isGroupFile = groupFile;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public AttachmentStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(AttachmentStatus fileStatus) {
        this.fileStatus = fileStatus;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Invalidate and Unknown are separate constants; since declaration order fixes ordinals,
     * inserting a constant shifts the ordinal of every later one.
     */
    public enum FileType {
        Invalidate,
        Document,
        Photo,
        Video,
        Audio,
        Unknown,
    }

}
