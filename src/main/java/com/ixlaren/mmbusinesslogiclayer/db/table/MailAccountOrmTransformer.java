/*
 * Copies account data between the mail MailAccount model and MailAccountOrm in both directions.
 * Only accountId, mailDB, authority and fileMaxSize are carried across. On a new MailAccountOrm,
 * deleted stays false and corpSpreadContent and name stay null, so saving a transformed account
 * writes those values.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.ixlaren.gdmail.model.MailAccount;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;

public class MailAccountOrmTransformer extends AbstractTransformer<MailAccount, MailAccountOrm> {

    @Override
    public MailAccountOrm transform(@NonNull MailAccount account) {
        MailAccountOrm orm = new MailAccountOrm();
        orm.setAccountId(account.getAccountId());
        orm.setMailDB(account.getMailDB());
        orm.setAuthority(account.getAuthority());
        orm.setFileMaxSize(account.getFileMaxSize());
        return orm;
    }

    @Override
    public MailAccount untransformed(@NonNull MailAccountOrm orm) {
        MailAccount account = new MailAccount();
        account.setAccountId(orm.getAccountId());
        account.setMailDB(orm.getMailDB());
        account.setAuthority(orm.getAuthority());
        account.setFileMaxSize(orm.getFileMaxSize());
        return account;
    }

}
