/*
 * A mutable attachment record for composing a mail. It holds a local path or server-side name, a
 * display name, a suffix, a formatted size, and a flag for attachments taken from an earlier mail.
 * clone returns a separate bean whose setters do not affect the source; every field is a String or
 * a boolean, so a shallow copy shares no mutable state.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean;

/**
 * 写邮件界面的附件信息
 */
public class FileInfoBean implements Cloneable {

    /**
     * 本地附件为文件路径；引用的原邮件附件为服务器上的附件名
     */
    private String filePath;
    private String fileName;
    private String suffix;
    private String fileSizeFormat;
    /**
     * 是否引用原邮件（回复、转发、草稿）中的附件
     */
    private boolean reference;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFileSizeFormat() {
        return fileSizeFormat;
    }

    public void setFileSizeFormat(String fileSizeFormat) {
        this.fileSizeFormat = fileSizeFormat;
    }

    public boolean isReference() {
        return reference;
    }

    public void setReference(boolean reference) {
        this.reference = reference;
    }

    /**
     * Shallow copy; null only if cloning fails, which callers skip.
     */
    @Override
    public FileInfoBean clone() {
        // Object.clone throws only when a class does not implement Cloneable, and this class does,
        // so the catch exists only because the exception is checked.
        try {
            return (FileInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
