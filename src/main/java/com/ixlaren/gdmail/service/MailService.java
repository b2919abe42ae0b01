package com.ixlaren.gdmail.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.gdmail.model.MailEditor;
import com.ixlaren.gdmail.model.PageMails;
import com.ixlaren.gdmail.model.TrashBoxAction;
import com.ixlaren.http.Cancelable;

import java.util.List;

/**
 * Mail listing, search, sending and trash box operations. The localMails overloads read the local
 * store synchronously; one takes an explicit sort direction, the other does not. The server
 * methods return a Cancelable and report through the listener. Two of them are deprecated: the
 * listMail overload without unReadOnly, and listPageMail. In listPageMail, fromIndex, filter and
 * startIndex sit next to each other by position, and startIndex is 0 for the first page, so
 * arguments must keep that order. sendOrSaveDraftMail takes an editor from
 * MailEditor.Builder.commit(), which always carries a sender. trashBoxMailOperation picks its
 * action from TrashBoxAction, and has one overload for a single mail and one for a list of ids.
 */
public interface MailService {

    /**
     * query local mails from SQLite
     *
     * @param accountId
     * @param folderId
     * @param sortField
     * @param unreadOnly
     * @return
     */
    List<Mail> localMails(String accountId,
                          String folderId,
                          String keyword,
                          String sortField,
                          int pageSize,
                          boolean unreadOnly);

    /**
     * query local mails from SQLite
     *
     * @param accountId
     * @param folderId
     * @param sortField
     * @param direction
     * @param unreadOnly
     * @return
     */
    List<Mail> localMails(String accountId,
                          String folderId,
                          String keyword,
                          String sortField,
                          String direction,
                          int pageSize,
                          boolean unreadOnly);

    /**
     * get local one mail
     *
     * @param accountId
     * @param mailId
     * @return
     */
    Mail localMail(String accountId, String mailId);

    /**
     * query mails in accountId
     *
     * @param accountId
     * @param folderId
     * @param sortField
     * @param since
     * @param pageSize
     * @param gdMailListerener
     * @deprecated
     */
    @Deprecated
    Cancelable listMail(String accountId,
                        String folderId,
                        String sortField,
                        long since,
                        int pageSize,
                        ActionListener<List<Mail>> gdMailListerener);

    /**
     * query mails in accountId
     *
     * @param accountId
     * @param folderId
     * @param sortField
     * @param since
     * @param pageSize
     * @param unReadOnly
     * @param gdMailListerener
     */
    Cancelable listMail(String accountId,
                        String folderId,
                        String sortField,
                        long since,
                        int pageSize,
                        boolean unReadOnly,
                        ActionListener<List<Mail>> gdMailListerener);

    /**
     * query mails in accountId
     *
     * @param accountId
     * @param folderId
     * @param filter
     * @param fromIndex
     * @param startIndex 0 for first page
     * @param pageSize
     * @param actionListener
     * @deprecated
     */
    @Deprecated
    Cancelable listPageMail(String accountId,
                            String folderId,
                            int fromIndex,
                            Boolean filter,
                            int startIndex,
                            int pageSize,
                            ActionListener<PageMails> actionListener);

    /**
     * search mail from key @{keyword}
     *
     * @param accountId
     * @param keyword
     * @param pageIndex
     * @param size
     * @param gdMailListener
     * @return
     */
    Cancelable searchMail(String accountId,
                          String folderId,
                          int pageIndex,
                          int size,
                          String keyword,
                          ActionListener<List<Mail>> gdMailListener);

    /**
     * list contactors accroding to unid of mail frequently visit with
     *
     * @param listener
     * @return
     */
    Cancelable listRecentContacts(int pageSize, ActionListener<List<MailAddress>> listener);

    /**
     * send the mail or save it as draft
     *
     * @param editor
     * @param actionListener
     * @return
     */
    Cancelable sendOrSaveDraftMail(MailEditor editor, ActionListener<Boolean> actionListener);

    /**
     * move mail to trashbox
     *
     * @param accountId
     * @param mailId
     * @param actionListener
     * @return
     */
    Cancelable mail2TrashBox(String accountId, String mailId, ActionListener<Boolean> actionListener);

    /**
     * move mails to trashbox
     *
     * @param accountId
     * @param mailIds
     * @param actionListener
     * @return
     */
    Cancelable mail2TrashBox(String accountId, List<String> mailIds, ActionListener<Boolean> actionListener);

    /**
     * operation in trashbox
     *
     * @param accountId
     * @param actionListener
     * @return
     */
    Cancelable trashBoxMailOperation(String accountId, String mailId, String folderId,
                                     TrashBoxAction action, ActionListener<Boolean> actionListener);

    /**
     * operation in trashbox
     *
     * @param accountId
     * @param actionListener
     * @return
     */
    Cancelable trashBoxMailOperation(String accountId, String folderId, List<String> mailId,
                                     TrashBoxAction action, ActionListener<Boolean> actionListener);
}
