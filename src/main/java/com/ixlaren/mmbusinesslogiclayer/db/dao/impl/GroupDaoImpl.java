/*
 * Stores groups keyed by group id and adds three operations: an insert only when absent, a fuzzy
 * search over name and pinyin columns, and a rename-or-create by id. The injected transformer
 * converts between Group and GroupOrm. getNameId hands each row's name and id as a pair to the
 * base class.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.GroupDao;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractNameIdDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.GroupOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.GroupOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.GroupOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GroupDaoImpl extends AbstractNameIdDao<Group, GroupOrm, String, GroupOrmDao> implements GroupDao {

    /**
     * Injected; used by getTransformer, createIfNotExist and search.
     */
    @Inject
    GroupOrmTransformer mGroupOrmTransformer;

    @Nullable
    @Override
    protected GroupOrmDao getOperateDao(DaoSession session) {
        return session.getGroupOrmDao();
    }

    @Override
    protected ITransformer<Group, GroupOrm> getTransformer() {
        return mGroupOrmTransformer;
    }

    @Override
    protected Pair<String, String> getNameId(@NonNull GroupOrm orm) {
        // The first element is the name and the second is the group id.
        return new Pair<>(orm.getName(), orm.getGroupId());
    }

    @Override
    public void createIfNotExist(final Group model) {
        // An existing row with the same group id is left untouched. updateMemoryCache is still
        // called with the newly transformed orm whether or not a row was inserted.
        dbOperation(dao -> {
            if (model != null) {
                GroupOrm groupOrm = mGroupOrmTransformer.transform(model);
                if (groupOrm != null) {
                    GroupOrm targetGroup = dao.load(groupOrm.getGroupId());
                    if (targetGroup == null) {
                        dao.insertOrReplace(groupOrm);
                    }
                    updateMemoryCache(groupOrm);
                }
            }
            return null;
        }, null);
    }

    @Override
    public List<Group> search(final String value, final int maxNum) {
        return dbOperation(dao -> {
            List<Group> modelList = new ArrayList<>();
            if (!TextUtils.isEmpty(value)) {
                // Example: value "li" becomes "%li%", matching any row whose name, FullPY or
                // ShortPY contains "li". An empty or null value skips the query and returns an
                // empty list.
                String columnValue = "%" + value + "%";
                // 按名称、全拼或简拼模糊匹配
                QueryBuilder<GroupOrm> queryBuilder = dao.queryBuilder().whereOr(GroupOrmDao.Properties.Name.like(columnValue), GroupOrmDao.Properties.FullPY.like(columnValue), new WhereCondition[]{GroupOrmDao.Properties.ShortPY.like(columnValue)});
                // A maxNum of zero or below means no limit.
                if (maxNum > 0) {
                    queryBuilder.limit(maxNum);
                }
                List<GroupOrm> groups = queryBuilder.build().list();

                // A null query result keeps the empty list created above.
                if (groups != null) {
                    modelList = mGroupOrmTransformer.untransformed(groups);
                }
            }
            return modelList;
        }, ArrayList::new);
    }

    @Override
    public boolean saveOrUpdateName(String id, String name) {
        // An empty id or name returns false before any database access, and a missing Dao also
        // returns false. Both callbacks return a non-null Boolean, so no null is unboxed.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && dbOperation(dao -> {
            // An existing row keeps its other columns and only its name changes; otherwise a new
            // row holding just the id and name is inserted.
            GroupOrm ormWrapper = dao.load(id);
            if (ormWrapper != null) {
                ormWrapper.setName(name);
                dao.update(ormWrapper);
            } else {
                ormWrapper = new GroupOrm();
                ormWrapper.setGroupId(id);
                ormWrapper.setName(name);
                dao.insertOrReplace(ormWrapper);
            }
            return true;
        }, () -> false);
    }
}
