/*
 * Stores mailboxes per account and mail folder. delete and query are filtered by either id, and
 * recreateAll replaces one account-folder set with a new list. A fresh MailBoxOrmTransformer is
 * built whenever getTransformer is called.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.ixlaren.gdmail.dao.MailBoxDao;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailBoxOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailBoxOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailBoxOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MailBoxDaoImpl extends AbstractOperateDao<MailBox, MailBoxOrm, Long, MailBoxOrmDao> implements MailBoxDao {


    @Override
    public void delete(final String accountId, final String mailFolderId) {
        // Each null argument drops its filter. With both null the delete covers every row in the
        // table; with only accountId set it removes all folders of that account.
        dbOperation(dao -> {
            QueryBuilder<MailBoxOrm> qb = dao.queryBuilder();
            if (accountId != null) {
                qb.where(MailBoxOrmDao.Properties.AccountId.eq(accountId));
            }
            if (mailFolderId != null) {
                qb.where(MailBoxOrmDao.Properties.MailFolderId.eq(mailFolderId));
            }
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            return null;
        }, null);
    }

    @Override
    public List<MailBox> query(final String accountId, final String mailFolderId) {
        // Uses the same optional filters as delete; a missing Dao returns an empty list.
        return dbOperation(dao -> {
            QueryBuilder<MailBoxOrm> qb = dao.queryBuilder();
            if (accountId != null) {
                qb.where(MailBoxOrmDao.Properties.AccountId.eq(accountId));
            }
            if (mailFolderId != null) {
                qb.where(MailBoxOrmDao.Properties.MailFolderId.eq(mailFolderId));
            }
            List<MailBoxOrm> mailBoxes = qb.list();
            // Substitutes an empty list so the transformer never receives null.
            if (mailBoxes == null) {
                mailBoxes = new ArrayList<>();
            }
            return getTransformer().untransformed(mailBoxes);
        }, ArrayList::new);
    }

    @Override
    public List<MailBox> recreateAll(String accountId, String folderId, List<MailBox> models) {
        // Deletes first so that the new list replaces the old rows for this pair. The delete and
        // createList run as two separate calls, not inside txOperation.
        delete(accountId, folderId);
        return createList(models);
    }

    @Override
    protected ITransformer<MailBox, MailBoxOrm> getTransformer() {
        return new MailBoxOrmTransformer();
    }

    @Nullable
    @Override
    protected MailBoxOrmDao getOperateDao(DaoSession session) {
        return session.getMailBoxOrmDao();
    }
}
