package com.ixlaren.gdmail.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.MailAndDetails;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.gdmail.model.TimeoutFiles;
import com.ixlaren.http.Cancelable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Mail detail and attachment access. Methods named local* or pathOf* answer synchronously from the
 * local store, and pathOfAttachment returns null when the file is absent. Methods that return a
 * Cancelable deliver their result through the listener. The localOrServer* variants try the local
 * copy first and go to the server only when it is missing. Attachment filenames include their
 * extension. listTimeoutAttachmentFiles takes an age expressed in the given TimeUnit.
 */
public interface MailDetailsService {

    /**
     * get local mail detail
     *
     * @param accountId
     * @param mailId
     * @return
     */
    MailDetail localMailDetails(String accountId, String mailId);

    /**
     * query mail and mailDetails from local store or server store.
     *
     * @param accountId
     * @param mailId
     * @param folderId
     * @param listener
     * @return
     */
    Cancelable queryMailAndDetails(String accountId, String mailId, String folderId,
                                   ActionListener<MailAndDetails> listener);

    /**
     * get mail detil from server only
     *
     * @param accountId        cure mailAccount
     * @param mailId           mailId
     * @param gdMailListerener
     * @return
     */
    Cancelable queryMailDetails(String accountId, String mailId, ActionListener<MailDetail> gdMailListerener);


    /**
     * get mail detail from local, if not exists, query from server
     *
     * @param accountId
     * @param mailId
     * @param listener
     * @return
     */
    Cancelable localOrServerMailDetails(String accountId, String mailId, ActionListener<MailDetail> listener);

    /**
     * get attachment from local
     *
     * @param accountId
     * @param mailId
     *
     * @param attachmentFilename 包括扩展名
     * @return
     */
    File localMailAttachment(String accountId, String mailId, String attachmentFilename);

    /**
     * download mail attachment
     *
     * @param accountId
     * @param mailId
     *
     * @param attachmentFilename 包括扩展名
     * @param actionListener
     * @return
     */
    Cancelable downloadMailAttachment(String accountId, String mailId, String attachmentFilename,
                                      ActionListener<File> actionListener);

    /**
     * get attachment from local, if not exists, query from server
     *
     * @param accountId
     * @param mailId
     *
     * @param attachmentFilename
     * @param listener
     * @return Cancelable
     */
    Cancelable localOrServerMailAttachment(String accountId, String mailId,
                                           String attachmentFilename, ActionListener<File> listener);

    /**
     * get attachment path. if not exist return null
     *
     * @param accountId
     * @param mailId
     * @param attachmentFilename 包括扩展名
     * @return path if exist
     */
    String pathOfAttachment(String accountId, String mailId, String attachmentFilename);

    /**
     * list mail attachments older than the given time
     *
     * @param time
     * @param unit
     * @return
     */
    TimeoutFiles listTimeoutAttachmentFiles(long time, TimeUnit unit);
}
