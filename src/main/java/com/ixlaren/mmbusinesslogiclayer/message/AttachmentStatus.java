/*
 * Lists the states an attachment or interactive message can be in, such as download, upload,
 * voice-read, shake and rich-text progress. Each state carries a numeric string code. code() gives
 * the string form, and create turns a stored string back into the enum. Any input it cannot match
 * gives Invalidate, so callers always get a non-null state.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.text.TextUtils;

public enum AttachmentStatus {

    /**
     * 功能 未知业务文件状态
     * <p>
     */
    Invalidate("0"),

    /**
     * 功能 文件未下载状态
     * <p>
     */
    UnDownload("1"),
    /**
     * 功能 文件下载中
     * <p>
     */
    Downloading("2"),

    /**
     * 功能 文件下载暂停
     * <p>
     */
    DownloadPause("3"),

    /**
     * 功能 文件下载失败状态
     * <p>
     */
    DownloadFail("4"),

    /**
     * 功能 文件下载成功
     * <p>
     */
    DownloadSuccess("5"),

    /**
     * 功能 文件上传中
     * <p>
     */
    Uploading("6"),

    /**
     * 功能 文件上传失败
     * <p>
     */
    UploadFail("7"),

    /**
     * 功能 文件上传成功
     * <p>
     */
    UploadSuccess("8"),

    /**
     * 功能 语音文件未阅读
     * <p>
     */
    VoiceUnread("9"),

    /**
     * 功能 语音已阅读
     * <p>
     */
    VoiceRead("10"),

    /**
     * 功能 抖一抖未更新完毕
     * <p>
     */
    UnShake("11"),
    ShakeYet("12"),

    /**
     * 功能 富文本未阅读
     * <p>
     */
    RichTextUnread("13"),

    /**
     * 功能 富文本已阅读
     * <p>
     */
    RichTextRead("14"),;

    /**
     * Numeric string form of the state; create maps these same strings back.
     */
    private String status;

    AttachmentStatus(String value) {
        this.status = value;
    }

    public String code() {
        return status;
    }

    /**
     * Inverse of code() for "1" through "14". Matching is exact, so "05", " 5" or "15" all fall to
     * Invalidate, as does "0".
     */
    public static AttachmentStatus create(String valueStr) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the switch, where a
        // null string would throw.
        if (TextUtils.isEmpty(valueStr)) {
            return Invalidate;
        }

        AttachmentStatus status;
        switch (valueStr) {
            case "1":
                status = UnDownload;
                break;
            case "2":
                status = Downloading;
                break;
            case "3":
                status = DownloadPause;
                break;
            case "4":
                status = DownloadFail;
                break;
            case "5":
                status = DownloadSuccess;
                break;
            case "6":
                status = Uploading;
                break;
            case "7":
                status = UploadFail;
                break;
            case "8":
                status = UploadSuccess;
                break;
            case "9":
                status = VoiceUnread;
                break;
            case "10":
                status = VoiceRead;
                break;
            case "11":
                status = UnShake;
                break;
            case "12":
                status = ShakeYet;
                break;
            case "13":
                status = RichTextUnread;
                break;
            case "14":
                status = RichTextRead;
                break;
            default:
                status = Invalidate;
                break;
        }
        return status;
    }
}
