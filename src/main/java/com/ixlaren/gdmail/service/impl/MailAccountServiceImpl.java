/*
 * Implements the mail account operations against the server and a local account store. Account
 * configuration is fetched through the inherited tokenRetriever, and the decoded MailAccount is
 * stamped with the caller's account id and written through mailAccountDao before the listener
 * receives it. The two 4A calls instead enqueue their PostRequest directly. Local reads simply
 * return what the DAO holds.
 */
package com.ixlaren.gdmail.service.impl;

import com.google.inject.Inject;
import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.Attributes;
import com.ixlaren.gdmail.dao.MailAccountDao;
import com.ixlaren.gdmail.model.GdModel;
import com.ixlaren.gdmail.model.GdModelListener;
import com.ixlaren.gdmail.model.Mail4AInfo;
import com.ixlaren.gdmail.model.MailAccount;
import com.ixlaren.gdmail.service.MailAccountService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.http.request.PostRequest;
import com.ixlaren.oaoperation.service.impl.BaseCaHttpService;

import java.io.IOException;
import java.util.List;

public class MailAccountServiceImpl extends BaseCaHttpService implements MailAccountService {

    @Inject
    MailAccountDao mailAccountDao;

    @Override
    public List<MailAccount> localAccounts() {
        return mailAccountDao.list();
    }

    @Override
    public MailAccount localAccount(String accountId) {
        return mailAccountDao.get(accountId);
    }

    @Override
    public Cancelable queryAccountConfig(final String accountId, ActionListener<MailAccount> listener) {
        PostRequest postRequest = new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/mail/userconfig"));
        // Only this request goes through tokenRetriever; the 4A requests below are sent without
        // it.
        return tokenRetriever.httpTokenService(postRequest, new GdModelListener<MailAccount>(listener) {
            @Override
            public MailAccount doConvert(GdModel gdModel, Attributes headers) throws IOException {
                MailAccount configration = gdModel.asClz(MailAccount.class);
                // A null conversion is neither stamped nor stored and reaches the listener as
                // null.
                if (configration != null) {
                    // The stored account is keyed by the id passed in, which is why accountId is
                    // final and captured by the anonymous listener.
                    configration.setAccountId(accountId);
                    mailAccountDao.create(configration);
                }
                return configration;
            }
        });
    }

    @Override
    public Cancelable get4AInfo(String mail4aId, ActionListener<Mail4AInfo> listener) {
        return new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/auth/get_4A_info"))
                .addParam("4aId", mail4aId)
                .enqueue(new GdModelListener<Mail4AInfo>(listener) {
                    @Override
                    protected Mail4AInfo doConvert(GdModel gdModel, Attributes headers) throws IOException {
                        return gdModel.asClz(Mail4AInfo.class);
                    }
                });
    }

    @Override
    public Cancelable rebind4AAccount(String mail4aId, String userId, String serverIP, String oakPath, ActionListener<Boolean> listener) {
        return new PostRequest()
                .url(buildCaUrlWithSuffix("/api/v2/oak/auth/rebind"))
                .addParam("4aId", mail4aId)
                .addParam("userId", userId)
                .addParam("serverIP", serverIP)
                .addParam("oakPath", oakPath)
                .enqueue(new GdModelListener<Boolean>(listener) {
                    @Override
                    protected Boolean doConvert(GdModel gdModel, Attributes headers) throws IOException {
                        // The model's content is not read; any response that gets as far as
                        // doConvert is reported as true.
                        return true;
                    }
                });

    }
}
