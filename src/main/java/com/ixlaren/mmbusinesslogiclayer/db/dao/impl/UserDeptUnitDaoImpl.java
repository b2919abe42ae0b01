/*
 * Persists user department-unit records, which have Long keys, converting models to
 * UserDeptUnitOrm rows with the injected transformer and running each query through the inherited
 * dbOperation. Single creates and plain saves both go through saveOrUpdate, which writes the whole
 * list in one insert-or-replace transaction. get looks up one record by its user id and corp id.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.UserDeptUnitDao;
import com.ixlaren.addressBook.model.UserDeptUnit;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserDeptUnitOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserDeptUnitOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.UserDeptUnitOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserDeptUnitDaoImpl extends AbstractOperateDao<UserDeptUnit, UserDeptUnitOrm, Long, UserDeptUnitOrmDao>
        implements UserDeptUnitDao {
    @Inject
    UserDeptUnitOrmTransformer mUserDeptUnitOrmTransformer;

    @Nullable
    @Override
    protected UserDeptUnitOrmDao getOperateDao(DaoSession session) {
        return session.getUserDeptUnitOrmDao();
    }

    @Override
    protected ITransformer<UserDeptUnit, UserDeptUnitOrm> getTransformer() {
        return mUserDeptUnitOrmTransformer;
    }

    @Override
    public UserDeptUnit create(UserDeptUnit tst) {
        // Wraps the single record in a one-element list so it follows the bulk write path. The
        // passed object is returned as it is, with no generated id read back.
        save(Collections.singletonList(tst));
        return tst;
    }

    @Override
    public UserDeptUnit get(final String userId, final String corpId) {
        // Both ids are required; if either is null, the method returns null without a query.
        if (userId == null || corpId == null) {
            return null;
        }
        return dbOperation(new DbOperationCallback<UserDeptUnitOrm, UserDeptUnitOrmDao, UserDeptUnit>() {
            @Override
            public UserDeptUnit operate(@Nullable UserDeptUnitOrmDao dao) {
                // The two where clauses combine with AND, and limit(1) keeps unique() to a single
                // row even if several records share the pair.
                UserDeptUnitOrm orm = dao.queryBuilder()
                        .where(UserDeptUnitOrmDao.Properties.UserId.eq(userId))
                        .where(UserDeptUnitOrmDao.Properties.CorpId.eq(corpId))
                        .limit(1)
                        .unique();
                return orm == null ? null : mUserDeptUnitOrmTransformer.untransformed(orm);
            }
        }, null);
    }

    @Override
    public void save(List<UserDeptUnit> userDeptUnitList) {
        saveOrUpdate(userDeptUnitList);
    }

    @Override
    public List<UserDeptUnit> saveOrUpdate(final List<UserDeptUnit> userDeptUnitList) {
        // Null or empty input returns a new empty list and writes nothing.
        if (userDeptUnitList == null || userDeptUnitList.size() <= 0) {
            return new ArrayList<>();
        }
        return dbOperation(new DbOperationCallback<UserDeptUnitOrm, UserDeptUnitOrmDao, List<UserDeptUnit>>() {
            @Override
            public List<UserDeptUnit> operate(@Nullable UserDeptUnitOrmDao dao) {
                // Conversion happens inside the database callback. A null or empty result skips
                // the write.
                List<UserDeptUnitOrm> list =  mUserDeptUnitOrmTransformer.transform(userDeptUnitList);
                if(list!=null&&(!list.isEmpty())) {
                    dao.insertOrReplaceInTx(list);
                }
                // The input list is returned on both the success and the fallback paths, not the
                // stored rows.
                return userDeptUnitList;
            }
        }, new DefaultCallback<List<UserDeptUnit>>() {
            @Override
            public List<UserDeptUnit> getDefaultValue() {
                return userDeptUnitList;
            }
        });
    }
}
