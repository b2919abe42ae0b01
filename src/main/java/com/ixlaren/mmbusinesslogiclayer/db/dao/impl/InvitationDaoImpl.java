/*
 * Stores invitations keyed by a Long row id, while looking them up and deleting them by a separate
 * invitation id or message id. create reuses the row id of any existing invitation with the same
 * invitation id, so saving again updates that row rather than adding another.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.InvitationDao;
import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.InvitationOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.InvitationOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.InvitationOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 邀请
 */
public class InvitationDaoImpl extends AbstractOperateDao<Invitation, InvitationOrm, Long, InvitationOrmDao> implements InvitationDao {

    @Inject
    InvitationOrmTransformer mInvitationOrmTransformer;

    @Override
    protected ITransformer<Invitation, InvitationOrm> getTransformer() {
        return mInvitationOrmTransformer;
    }

    @Nullable
    @Override
    protected InvitationOrmDao getOperateDao(DaoSession session) {
        return session.getInvitationOrmDao();
    }

    @Override
    public Invitation getByMsgId(final String msgId) {
        // Returns the first row whose MsgId equals msgId, or null when none matches or no Dao
        // exists. limit(1) prevents unique from throwing on several matches.
        return dbOperation(dao -> {
            InvitationOrm ormWrapper = dao.queryBuilder().where(InvitationOrmDao.Properties.MsgId.eq(msgId)).
                    limit(1).build().unique();
            if (ormWrapper != null) {
                return mInvitationOrmTransformer.untransformed(ormWrapper);
            }
            return null;
        }, null);
    }

    @Override
    public Invitation getByInvitationId(final String invitationId) {
        // Same contract as getByMsgId, keyed on InvitationId.
        return dbOperation(dao -> {
            InvitationOrm orm = dao.queryBuilder()
                    .where(InvitationOrmDao.Properties.InvitationId.eq(invitationId))
                    .limit(1).unique();
            return orm == null ? null : mInvitationOrmTransformer.untransformed(orm);
        }, null);
    }

    @Override
    public void deleteByInvitationId(final String invitationId) {
        // Removes every row with this invitation id in one DELETE statement. Entities already
        // loaded into the session's identity scope are not detached.
        dbOperation(dao -> {
            dao.queryBuilder()
                    .where(InvitationOrmDao.Properties.InvitationId.eq(invitationId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            return null;
        }, null);
    }

    @Override
    public Invitation create(final Invitation model) {
        return dbOperation(dao -> {

            // model is dereferenced here, so it must be non-null whenever a Dao exists.
            String invitationId = model.getInvitationId();
            // An empty invitation id stores nothing and returns the model unchanged.
            if (!TextUtils.isEmpty(invitationId)) {

                InvitationOrm invitationOrm = dao.queryBuilder()
                        .where(InvitationOrmDao.Properties.InvitationId.eq(invitationId))
                        .limit(1).unique();
                // Example: a stored row with id 42 and invitation id "A" gives a new model for "A"
                // the id 42. save below then updates row 42 instead of inserting a second row for
                // "A"; the caller's model is changed too.
                if (invitationOrm != null) {
                    Long id = invitationOrm.getId();
                    model.setId(id);
                }

                InvitationOrm ormWrapper = mInvitationOrmTransformer.transform(model);
                if (ormWrapper != null) {
                    dao.save(ormWrapper);
                }
            }


            return model;
        }, () -> model);
    }
}
