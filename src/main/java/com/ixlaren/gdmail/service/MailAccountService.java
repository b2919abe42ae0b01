package com.ixlaren.gdmail.service;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.Mail4AInfo;
import com.ixlaren.gdmail.model.MailAccount;
import com.ixlaren.http.Cancelable;

import java.util.List;

/**
 * Account lookups. The local* methods read the local store synchronously. The server calls return
 * a Cancelable and deliver their result through the listener.
 */
public interface MailAccountService {

    /**
     * query configration list from local store
     *
     * @return local accounts
     */
    List<MailAccount> localAccounts();

    /**
     * query configuration from local store
     *
     * @param accountId
     * @return local account
     */
    MailAccount localAccount(String accountId);

    /**
     * query account config from server and store it locally
     *
     * @param accountId
     * @param listener
     * @return
     */
    Cancelable queryAccountConfig(String accountId, ActionListener<MailAccount> listener);

    /**
     * get 4a info
     *
     * @param mail4aId
     * @param listener
     * @return
     */
    Cancelable get4AInfo(String mail4aId, ActionListener<Mail4AInfo> listener);

    /**
     * rebind 4a account
     *
     * @param mail4aId
     * @param userId
     * @param serverIP
     * @param oakPath
     * @param listener
     * @return
     */
    Cancelable rebind4AAccount(String mail4aId, String userId, String serverIP, String oakPath, ActionListener<Boolean> listener);

}
