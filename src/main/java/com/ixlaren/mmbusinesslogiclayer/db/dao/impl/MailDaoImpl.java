/*
 * Stores and reads Mail models in a greenDAO table of MailOrm rows, building each query from
 * optional account, folder and unid filters, where a null argument drops its filter. Every public
 * method runs its query inside the inherited dbOperation call, and rows are turned back into Mail
 * models by the transformer that getTransformer returns. The list query first looks up two anchor
 * mails by unid and turns their sent dates into bounds, then applies the limit, a subject keyword
 * and the sort order on the main builder.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.ixlaren.gdmail.dao.MailDao;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.MailOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * Description:邮件操作实现类
 * <br/>============================================================<br/>
 */
public class MailDaoImpl extends AbstractOperateDao<Mail, MailOrm, Long, MailOrmDao> implements MailDao
{
    @Override
    public void delete(String accountId, String unid) {
        // Passing a null folder drops the folder filter, so the mail is deleted in whichever
        // folder it sits.
        delete(accountId, null, unid);
    }

    @Override
    public Mail query(String accountId, String unid) {
        // A null unid returns null without touching the database.
        if (unid != null) {
            return dbOperation(dao -> {
                QueryBuilder<MailOrm> qb = dao.queryBuilder()
                        .where(MailOrmDao.Properties.Unid.eq(unid));

                if (accountId != null) {
                    qb.where(MailOrmDao.Properties.AccountId.eq(accountId));
                }

                // limit(1) makes unique() return the first match instead of failing when the same
                // unid exists in more than one account.
                MailOrm orm = qb.limit(1).unique();
                return orm != null ? getTransformer().untransformed(orm) : null;
            }, null);
        } else {
            return null;
        }
    }

    @Override
    public void delete(String accountId, String folderId, String unid) {
        // Each null argument drops its condition, so with all three null the delete has no where
        // clause and clears the whole table.
        dbOperation(dao -> {
            QueryBuilder<MailOrm> qb = dao.queryBuilder();

            if (accountId != null) {
                qb.where(MailOrmDao.Properties.AccountId.eq(accountId));
            }
            if (folderId != null) {
                qb.where(MailOrmDao.Properties.MailFolderId.eq(folderId));
            }
            if (unid != null) {
                qb.where(MailOrmDao.Properties.Unid.eq(unid));
            }

            // Deletes directly in SQL and leaves any cached MailOrm entities in greenDAO's
            // identity scope as they are.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();

            return null;
        }, null);
    }

    @Override
    public List<Mail> query(String accountId, String folderId, String unid_lt, String unid_gte, String keyword, int limit, boolean desc) {
        return dbOperation(dao -> {
            QueryBuilder<MailOrm> fqb = dao.queryBuilder();

            if (accountId != null) {
                fqb.where(MailOrmDao.Properties.AccountId.eq(accountId));
            }
            if (folderId != null) {
                fqb.where(MailOrmDao.Properties.MailFolderId.eq(folderId));
            }

            // Zero means no bound, which is also the result when the anchor unid is not found or
            // its sent date is zero.
            long unidLtTime = 0L;
            if (unid_lt != null) {
                // The anchor is looked up in the same account and folder scope as the main query,
                // so a unid from another folder gives no bound.
                MailOrm start = getQueryBuilder(dao, accountId, folderId)
                        .where(MailOrmDao.Properties.Unid.eq(unid_lt))
                        .limit(1).unique();
                if (start != null) {
                    unidLtTime = start.getSentDate();
                }
            }

            long unidGteTime = 0L;
            if (unid_gte != null) {
                MailOrm end = getQueryBuilder(dao, accountId, folderId)
                        .where(MailOrmDao.Properties.Unid.eq(unid_gte))
                        .limit(1).unique();
                if (end != null) {
                    unidGteTime = end.getSentDate();
                }
            }

            if(limit > 0) {
                // A limit of zero or less returns every matching row.
                fqb.limit(limit);
            }

            if(unidLtTime > 0) {
                // Both bounds are strict, so the anchor mails are excluded: if the unid_lt mail
                // was sent at 1000 and the unid_gte mail at 2000, only mails with 1000 < sentDate
                // < 2000 are returned.
                fqb.where(MailOrmDao.Properties.SentDate.gt(unidLtTime));
            }

            if(unidGteTime > 0) {
                fqb.where(MailOrmDao.Properties.SentDate.lt(unidGteTime));
            }

            if(keyword != null) {
                // The keyword is matched anywhere in the subject with SQL LIKE, so % or _ in it
                // act as wildcards.
                fqb.where(MailOrmDao.Properties.Subject.like("%" + keyword + "%"));
            }

            if(desc) {
                fqb.orderDesc(MailOrmDao.Properties.SentDate);
            } else {
                fqb.orderAsc(MailOrmDao.Properties.SentDate);
            }

            List<MailOrm> ormList = fqb.list();
            // Guards the transformer against a null list.
            if (ormList == null)
                ormList = new ArrayList<>();

            return getTransformer().untransformed(ormList);
        }, ArrayList::new);
    }

    /**
     * Builds a fresh builder with the same account and folder filters as the main query, so the
     * anchor lookups don't add conditions to it.
     */
    private QueryBuilder<MailOrm> getQueryBuilder(MailOrmDao dao, String accountId, String folderId) {
        QueryBuilder<MailOrm> qb = dao.queryBuilder();

        if (accountId != null) {
            qb.where(MailOrmDao.Properties.AccountId.eq(accountId));
        }

        if (folderId != null) {
            qb.where(MailOrmDao.Properties.MailFolderId.eq(folderId));
        }
        return qb;
    }

    @Override
    protected ITransformer<Mail, MailOrm> getTransformer() {
        // A new transformer is created on every call.
        return new MailOrmTransformer();
    }

    @Nullable
    @Override
    protected MailOrmDao getOperateDao(DaoSession session) {
        return session.getMailOrmDao();
    }
}
