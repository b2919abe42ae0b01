/*
 * Upload listener for a message attachment that sets status fields on the Message object it was
 * given. The first progress call sets uploading and success sets uploaded. Failure sets the
 * upload-failed attachment status plus a failed transport status. None of the hooks swallow an
 * event, so the wrapped listener always hears about it.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.message.AttachmentStatus;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.resource.model.Resource;

public class MAUploader extends GenericUploader {

    private Message mOriginal;

    /**
     * Makes sure the uploading status is set only on the first progress call.
     */
    private boolean isUpdate;

    public MAUploader(ProgressListener<Resource> origin, Message message) {
        super(origin);
        this.mOriginal = message;
    }

    @Override
    protected boolean beforeProgress(long current, long total) {
        if (!isUpdate)
        {
            updateAttachment(AttachmentStatus.Uploading, null);
            isUpdate = true;
        }
        return false;
    }

    @Override
    protected boolean beforeResponse(Resource resource) {
        updateAttachment(AttachmentStatus.UploadSuccess, null);
        return false;
    }

    @Override
    protected boolean beforeFailure(Throwable throwable) {
        // Only failure touches the transport status; success leaves it unchanged.
        updateAttachment(AttachmentStatus.UploadFail, TransportStatus.FAILURE);
        return false;
    }

    private void updateAttachment(AttachmentStatus status, TransportStatus transportStatus)
    {
        // A null message makes every update do nothing; fields are only set on the object, with no
        // save call here.
        if (mOriginal != null)
        {
            if (transportStatus != null)
            {
                mOriginal.setTransportStatus(transportStatus.code());
            }
            mOriginal.setAttachmentStatus(status.code());
        }
    }
}
