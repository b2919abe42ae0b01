/*
 * Lists the mailboxes of an account, optionally under one folder. The remote call reads the "list"
 * array from the reply, tags each MailBox with the account id and stores the whole set through
 * mailBoxDao under that account and folder before passing it to the listener. localMailBoxes reads
 * the same DAO, so it returns what the last successful listMailBox stored.
 */
package com.ixlaren.gdmail.service.impl;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.gdmail.dao.MailBoxDao;
import com.ixlaren.gdmail.model.GdModel;
import com.ixlaren.gdmail.model.GdModelListener;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.gdmail.service.MailBoxService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.service.impl.BaseCaHttpService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MailBoxServiceImpl extends BaseCaHttpService implements MailBoxService {

    @Inject
    MailBoxDao mailBoxDao;

    @Override
    public List<MailBox> localMailBoxes(String accountId, String folderId) {
        return mailBoxDao.query(accountId, folderId);
    }

    @Override
    public Cancelable listMailBox(final String accountId, String folderId,
                                  ActionListener<List<MailBox>> listener) {
        // An empty folder id is treated the same as null, both for the request and for the key the
        // result is stored under.
        if (folderId == null || folderId.isEmpty()) {
            folderId = null;
        }

        // folderId is reassigned above and so is not effectively final, so the anonymous listener
        // captures this final copy instead.
        final String fId = folderId;
        return tokenRetriever.httpTokenService(new PostRequest()
                        .url(buildCaUrlWithSuffix("/api/v2/oak/mail/mailboxlist"))
                        .addParam("folderId", folderId)
                , new GdModelListener<List<MailBox>>(listener) {
                    @Override
                    public List<MailBox> doConvert(GdModel gdModel, Attributes headers) throws IOException {
                        List<MailBox> mailBoxes = gdModel.asClz("list", new TypeToken<List<MailBox>>() {
                        }.getType());
                        // A missing list becomes empty and is still passed to recreateAll, so an
                        // empty reply is stored rather than skipped.
                        mailBoxes = mailBoxes == null ? new ArrayList<MailBox>() : mailBoxes;
                        for (MailBox folder : mailBoxes) {
                            folder.setAccountId(accountId);
                        }
                        mailBoxDao.recreateAll(accountId, fId, mailBoxes);
                        return mailBoxes;
                    }
                });
    }
}
