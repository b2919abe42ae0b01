/*
 * Binds a file message. Both directions show the same name, type, size and source. A state label
 * and progress bar follow the upload and download status codes, and a click opens
 * FilePreviewActivity with the whole ChatBean.
 */
package com.ixlaren.memobile.activity.chat.holder.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlaren.memobile.activity.filepreview.FilePreviewActivity;
import com.ixlaren.memobile.event.DownloadEvent;
import com.ixlaren.memobile.view.chatitemview.common.FileChatItemView;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

/**
 * 作用：文件消息
 */

public class FileChatHolder extends CommonChatHolder<FileChatItemView> {

    public FileChatHolder(Context context) {
        super(new FileChatItemView(context));
    }

    @Override
    protected void setReceiveMainContent(ChatBean bean) {
        setFileContent(bean);
    }

    @Override
    protected void setSendMainContent(ChatBean bean) {
        setFileContent(bean);
    }

    private void setFileContent(ChatBean bean) {
        SimpleMap map = bean.getMessageBody();

        String title = map.getString("title");
        mItemView.setFileName(title); //填充文件标题

        String attach = map.getString("attachExt");
        setFileType(attach); //设置文件类型

        // The length is read as a float and truncated, so 2048.7 becomes 2048.
        long length = (long) map.getFloat("length");
        mItemView.setFileSize(length); //填充文件大小

        // Stays null unless isGroupFile is true; that flag is false when absent.
        String fromName = null;

        if(map.getBoolean("isGroupFile", false)) {
            fromName = "群文件";
        }

        mItemView.setSource(fromName);
    }

    private void setFileType(String attach) {
        mItemView.setFileType(attach);
    }

    @Override
    protected void handleFileState(String status, int progress) {
        // Both helpers see the same status, and each changes the view only on a code it matches. A
        // status neither one matches leaves the label and progress as they were.
        setUploadFileState(status, progress);
        setDownloadFileState(status, progress);
    }

    private void setUploadFileState(String status, int progress) {
        // Success sets progress to 100. Upload failure, download failure and download cancel each
        // set it to -1.
        if (AttachmentStatus.Uploading.code().equals(status)) {
            mItemView.setState("上传中");
            mItemView.setProgress(progress); //上传进度
        } else if (AttachmentStatus.UploadSuccess.code().equals(status)) {
            mItemView.setState("上传成功");
            mItemView.setProgress(100);
        } else if (AttachmentStatus.UploadFail.code().equals(status)) {
            mItemView.setState("上传失败");
            mItemView.setProgress(-1);
        }
    }

    private void setDownloadFileState(String status, int progress) {
        if (AttachmentStatus.UnDownload.code().equals(status)) {
            // Not-downloaded changes only the label and leaves progress untouched.
            mItemView.setState("未下载");
        } else if (AttachmentStatus.Downloading.code().equals(status) || DownloadEvent.State.Downloading.toString().equals(status)) {
            mItemView.setState("下载中");
            mItemView.setProgress(progress); //下载进度
        } else if (AttachmentStatus.DownloadSuccess.code().equals(status) || DownloadEvent.State.Success.toString().equals(status)) {
            mItemView.setState("下载成功");
            mItemView.setProgress(100);
        } else if (AttachmentStatus.DownloadFail.code().equals(status) || DownloadEvent.State.Fail.toString().equals(status)) {
            mItemView.setState("下载失败");
            mItemView.setProgress(-1);
        } else if (DownloadEvent.State.Cancel.toString().equals(status)) {
            mItemView.setState("下载取消");
            mItemView.setProgress(-1);
        }
    }

    @Override
    protected void setReceiveListener(ChatBean bean) {
        setFileClickListener(bean);
    }

    @Override
    protected void setSendListener(ChatBean bean) {
        setFileClickListener(bean);
    }

    private void setFileClickListener(ChatBean bean) {
        // This is set only through the receive and send hooks, which CommonChatHolder skips for
        // received burn-reading messages, so those messages get no preview click.
        mItemView.getContentView().setOnClickListener((v) -> handleInView(baseView -> {
            Activity context = baseView.getActivity();
            Intent intent = new Intent(context, FilePreviewActivity.class);
            intent.putExtra("chat_bean", bean);
            context.startActivity(intent);
        }));
    }
}
