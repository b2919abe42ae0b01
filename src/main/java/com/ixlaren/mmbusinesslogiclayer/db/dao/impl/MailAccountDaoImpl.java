/*
 * Binds MailAccount models to the MailAccountOrm table with String keys, supplying only the
 * session's Dao and a transformer to the base class.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.ixlaren.gdmail.dao.MailAccountDao;
import com.ixlaren.gdmail.model.MailAccount;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailAccountOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailAccountOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailAccountOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

public class MailAccountDaoImpl extends AbstractOperateDao<MailAccount, MailAccountOrm, String, MailAccountOrmDao> implements MailAccountDao {

    @Nullable
    @Override
    protected MailAccountOrmDao getOperateDao(DaoSession session) {
        return session.getMailAccountOrmDao();
    }

    @Override
    protected ITransformer<MailAccount, MailAccountOrm> getTransformer() {
        // A new transformer is created on every call instead of being injected or kept in a field.
        return new MailAccountOrmTransformer();
    }
}
