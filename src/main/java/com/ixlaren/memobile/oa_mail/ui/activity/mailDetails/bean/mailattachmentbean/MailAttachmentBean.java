/*
 * Holds one attachment's display data: suffix, decoded file name, server-side name, formatted size
 * and two drawable ids. Everything is fixed at construction except the on-device flag, which
 * setFileExits can change at any time. getIconResId reads that flag on each call, so the icon
 * follows the latest state without building a new bean.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean;

import android.support.annotation.DrawableRes;

/**
 * 邮件附件
 */
public class MailAttachmentBean extends MailAttachmentBaseBean {

    private final String mSuffix;
    private final String mFileName;
    private final String mOriginalName;
    private final String mFormatSize;
    @DrawableRes
    private final int mFileIconResId;
    @DrawableRes
    private final int mDownloadIconResId;
    /**
     * The constructor does not set this flag, so a new bean starts as not on the device and shows
     * the download icon until setFileExits(true) is called.
     */
    private boolean mFileExits;

    /**
     * @param suffix            文件后缀
     * @param fileName          解码后的完整文件名
     * @param originalName      服务器上的原始文件名
     * @param formatSize        格式化后的文件大小
     * @param fileIconResId     文件类型图标（附件已下载时显示）
     * @param downloadIconResId 下载图标（附件未下载时显示）
     */
    public MailAttachmentBean(String suffix, String fileName, String originalName, String formatSize,
                              @DrawableRes int fileIconResId, @DrawableRes int downloadIconResId) {
        mSuffix = suffix;
        mFileName = fileName;
        mOriginalName = originalName;
        mFormatSize = formatSize;
        mFileIconResId = fileIconResId;
        mDownloadIconResId = downloadIconResId;
    }

    public String getSuffix() {
        return mSuffix;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    public String getOriginalName() {
        return mOriginalName;
    }

    public String getFormatSize() {
        return mFormatSize;
    }

    public boolean isFileExits() {
        return mFileExits;
    }

    public void setFileExits(boolean fileExits) {
        mFileExits = fileExits;
    }

    /**
     * The file type icon once the attachment is on the device, the download icon before.
     */
    @DrawableRes
    public int getIconResId() {
        // Chosen on each call: after setFileExits(true) this returns mFileIconResId, and after
        // setFileExits(false) it returns mDownloadIconResId.
        return mFileExits ? mFileIconResId : mDownloadIconResId;
    }
}
