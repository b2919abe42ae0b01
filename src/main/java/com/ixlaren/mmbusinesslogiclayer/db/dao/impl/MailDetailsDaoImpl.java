/*
 * Reads and deletes MailDetail records in the MailDetailsOrm table by account and unid, running
 * each query through the inherited dbOperation and converting rows with a fresh
 * MailDetailsOrmTransformer.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.ixlaren.gdmail.dao.MailDetailsDao;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailDetailsOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailDetailsOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailDetailsOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * Description:邮件详情操作实现类
 * <br/>============================================================<br/>
 */
public class MailDetailsDaoImpl extends AbstractOperateDao<MailDetail, MailDetailsOrm, Long, MailDetailsOrmDao> implements MailDetailsDao
{
    @Override
    public void delete(String accountId, String unid) {
        // A null account or unid drops that filter, so with both null every row in the table is
        // deleted.
        dbOperation(dao -> {
            QueryBuilder<MailDetailsOrm> qb = dao.queryBuilder();

            if (accountId != null) {
                qb.where(MailDetailsOrmDao.Properties.AccountId.eq(accountId));
            }

            if (unid != null) {
                qb.where(MailDetailsOrmDao.Properties.Unid.eq(unid));
            }

            // The rows are removed in SQL without detaching cached entities from greenDAO's
            // identity scope.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();

            return null;
        }, null);
    }

    @Override
    public MailDetail query(String accountId, String unid) {
        // A null unid returns null without running a query.
        if (unid != null) {
            return dbOperation(dao -> {
                QueryBuilder<MailDetailsOrm> qb = dao.queryBuilder()
                        .where(MailDetailsOrmDao.Properties.Unid.eq(unid));

                if (accountId != null) {
                    qb.where(MailDetailsOrmDao.Properties.AccountId.eq(accountId));
                }

                // limit(1) keeps unique() from failing when the unid matches rows in several
                // accounts.
                MailDetailsOrm orm = qb.limit(1).unique();
                return orm != null ? getTransformer().untransformed(orm) : null;
            }, null);
        } else {
            return null;
        }
    }

    @Override
    protected ITransformer<MailDetail, MailDetailsOrm> getTransformer() {
        // Each call builds a new transformer.
        return new MailDetailsOrmTransformer();
    }

    @Nullable
    @Override
    protected MailDetailsOrmDao getOperateDao(DaoSession session) {
        return session.getMailDetailsOrmDao();
    }
}
