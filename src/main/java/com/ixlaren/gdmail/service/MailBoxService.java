package com.ixlaren.gdmail.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.http.Cancelable;

import java.util.List;

/**
 * Mailbox lookups. localMailBoxes reads the local store directly. listMailBox fetches from the
 * server, and a null or empty folderId sends no folder.
 */
public interface MailBoxService {

    /**
     * query local MailBoxes
     *
     * @param accountId
     * @param folderId
     * @return
     */
    List<MailBox> localMailBoxes(String accountId, String folderId);

    /**
     * query mail boxes in folder
     *
     * @param accountId
     * @param folderId  null or empty sends no folder
     * @param listener
     * @return Cancelable
     */
    Cancelable listMailBox(String accountId, String folderId, ActionListener<List<MailBox>> listener);

}
