/*
 * Download listener for a message attachment: besides caching the path through its parent, it
 * writes the download status onto the stored message with the given id. The first progress call
 * marks the attachment as downloading, success marks it as downloaded, and failure or cancel marks
 * it as paused. Each change reads the message from MessageService, sets the status code and saves
 * it back.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import android.text.TextUtils;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.service.MessageService;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.resource.model.Resource;

/**
 *消息附件的下载
 */
public class MADownloader extends GenericDownloader {

    private String msgId;
    private MessageService msgService;

    /**
     * Set after the first progress call, so the message is written once per loader rather than on
     * every progress event.
     */
    private boolean isUpdate;

    public MADownloader(ProgressListener<Resource> resourceDetailProgressListener, String cachedKey, String msgId) {
        super(resourceDetailProgressListener, cachedKey);
        this.msgId = msgId;
        this.msgService = MMClient.get().getJimInstance(MessageService.class);
    }

    @Override
    protected boolean beforeProgress(long current, long total)
    {
        if (!isUpdate)
        {
            updateAttachment(AttachmentStatus.Downloading);
            isUpdate = true;
        }
        return false;
    }

    @Override
    protected boolean beforeResponse(Resource resource) {
        // The parent stores the file path first; returning false keeps the wrapped listener
        // informed.
        super.beforeResponse(resource);
        updateAttachment(AttachmentStatus.DownloadSuccess);
        return false;
    }

    @Override
    protected boolean beforeFailure(Throwable throwable) {
        // Failure and cancel both map to the paused status.
        updateAttachment(AttachmentStatus.DownloadPause);
        return false;
    }

    @Override
    protected boolean beforeCancel()
    {
        updateAttachment(AttachmentStatus.DownloadPause);
        return false;
    }

    private void updateAttachment(AttachmentStatus attachmentStatus) {
        // An empty id or a message that is not found makes the update do nothing.
        if (!TextUtils.isEmpty(msgId)) {
            Message message = msgService.get(msgId);
            if (message != null) {
                message.setAttachmentStatus(attachmentStatus.code());
                msgService.update(message);
            }
        }
    }
}
