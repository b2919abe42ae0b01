/*
 * Keeps user relation records in the greenDAO relation table; each record pairs a user id with a
 * relationship code. Queries run inside callbacks passed to the inherited dbOperation, and the
 * injected transformer converts rows back to UserRelation models, with empty lists as fallbacks.
 * create works as an upsert: it reuses the id of any stored row with the same user and relation,
 * so save updates that row instead of adding a second one. deleteRelation removes rows by
 * relation, by user, or by both.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.UserRelationDao;
import com.ixlaren.addressBook.model.UserRelation;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserRelationOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserRelationOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserRelationOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class UserRelationDaoImpl extends AbstractOperateDao<UserRelation, UserRelationOrm, Long, UserRelationOrmDao>
        implements UserRelationDao {
    @Inject
    UserRelationOrmTransformer mUserRelationOrmTransformer;

    @Override
    protected ITransformer<UserRelation, UserRelationOrm> getTransformer() {
        return mUserRelationOrmTransformer;
    }

    @Nullable
    @Override
    protected UserRelationOrmDao getOperateDao(DaoSession session) {
        return session.getUserRelationOrmDao();
    }

    @Override
    public List<UserRelation> listRelation(final UserRelation.RelationShip relationShip) {
        return dbOperation(new DbOperationCallback<UserRelationOrm, UserRelationOrmDao, List<UserRelation>>() {
            @Override
            public List<UserRelation> operate(@Nullable UserRelationOrmDao dao) {
                // Relationships are stored by their code, so the filter compares against
                // relationShip.code().
                List<UserRelationOrm> ormList = dao.queryBuilder()
                        .where(UserRelationOrmDao.Properties.Relation.eq(relationShip.code()))
                        .build().list();
                // A null result becomes an empty list; otherwise every row is converted back to a
                // model.
                return ormList == null ? new ArrayList<UserRelation>() : mUserRelationOrmTransformer.untransformed
                        (ormList);
            }
        }, new DefaultCallback<List<UserRelation>>() {
            @Override
            public List<UserRelation> getDefaultValue() {
                return new ArrayList<>();
            }
        });
    }

    @Override
    public void saveRelations(List<UserRelation> userRelations) {
        // Goes through the inherited createList, not through the upsert in create.
        createList(userRelations);
    }

    @Override
    public void deleteRelation(final String userId, final UserRelation.RelationShip relationShip) {
        // Each argument is an optional filter, and the call returns early only when both are
        // missing.
        final boolean isRelationEmpty = relationShip == null;
        if (isRelationEmpty && TextUtils.isEmpty(userId)) {
            return;
        }
        dbOperation(new DbOperationCallback<UserRelationOrm, UserRelationOrmDao, Void>() {
            @Override
            public Void operate(@Nullable UserRelationOrmDao dao) {
                WhereCondition whereCondition;
                QueryBuilder<UserRelationOrm> queryBuilder = dao.queryBuilder();
                // Filters are added one at a time and combine with AND. With only relationShip
                // set, every row of that relation is deleted for all users; with only userId set,
                // all of that user's relations are deleted.
                if (!isRelationEmpty) {
                    whereCondition = UserRelationOrmDao.Properties.Relation.eq(relationShip.code());
                    queryBuilder = queryBuilder.where(whereCondition);
                }
                if (!TextUtils.isEmpty(userId)) {
                    whereCondition = UserRelationOrmDao.Properties.UserId.eq(userId);
                    queryBuilder = queryBuilder.where(whereCondition);
                }
                // Deletes directly in SQL without detaching entity objects already held in the
                // session's identity scope, so those cached objects can still be returned by later
                // loads.
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                return null;
            }
        }, null);
    }

    @Override
    public List<UserRelation> getRelationByUserId(final String userId) {
        return dbOperation(new DbOperationCallback<UserRelationOrm, UserRelationOrmDao, List<UserRelation>>() {
            @Override
            public List<UserRelation> operate(@Nullable UserRelationOrmDao dao) {
                // Reads every relation stored for the user, whatever the relationship.
                List<UserRelationOrm> ormList = dao.queryBuilder()
                        .where(UserRelationOrmDao.Properties.UserId.eq(userId))
                        .list();
                return ormList == null ? new ArrayList<UserRelation>() : mUserRelationOrmTransformer.untransformed
                        (ormList);
            }
        }, new DefaultCallback<List<UserRelation>>() {
            @Override
            public List<UserRelation> getDefaultValue() {
                return new ArrayList<>();
            }
        });
    }

    @Override
    public UserRelation create(final UserRelation tst) {
        if (tst == null) {
            return null;
        }
        return dbOperation(new DbOperationCallback<UserRelationOrm, UserRelationOrmDao, UserRelation>() {
            @Override
            public UserRelation operate(@Nullable UserRelationOrmDao dao) {
                // Looks for a stored row with the same user id and relation so that its id can be
                // reused.
                UserRelationOrm orm = dao.queryBuilder()
                        .where(UserRelationOrmDao.Properties.UserId.eq(tst.getUserId()))
                        .where(UserRelationOrmDao.Properties.Relation.eq(tst.getRelation()))
                        .limit(1)
                        .unique();
                if (orm != null) {
                    // Copying the id onto the passed model makes the converted row carry that key.
                    tst.setId(orm.getId());
                }
                orm = mUserRelationOrmTransformer.transform(tst);
                if (orm != null) {
                    // greenDAO save inserts when the key is null and updates otherwise, so a
                    // reused id turns this call into an update of the existing row.
                    dao.save(orm);
                }
                // The passed model, with any reused id set, is returned here and also from the
                // fallback.
                return tst;
            }
        }, new DefaultCallback<UserRelation>() {
            @Override
            public UserRelation getDefaultValue() {
                return tst;
            }
        });
    }
}
