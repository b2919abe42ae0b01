/*
 * Stores and queries organization-membership rows that link a user, an organization and an owner,
 * converting OrganUser models to and from OrganUserOrm rows through the injected transformer.
 * Database work goes through the base class's dbOperation, with a lambda over the OrganUserOrmDao.
 * Writes funnel through saveOrUpdate. It keys incoming models by their user, organization and
 * owner ids and, before saving, reads stored rows so that a model without a positive order picks
 * up the stored one. Reads match ids with like and skip the owner filter when ownerId is empty;
 * listUser then resolves each membership to a User through UserDao.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.OrganUserDao;
import com.ixlaren.addressBook.dao.UserDao;
import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.OrganUserOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.OrganUserOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.OrganUserOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class OrganUserDaoImpl extends AbstractOperateDao<OrganUser, OrganUserOrm, Long, OrganUserOrmDao> implements OrganUserDao {
    /**
     * Converts in both directions: transform turns models into rows for writes, and untransformed
     * turns rows back into models for reads.
     */
    @Inject
    OrganUserOrmTransformer mTransformer;
    /**
     * Used only by listUser, to turn each membership's user id into a User.
     */
    @Inject UserDao userDao;

    // SQLite allows at most 999 bound variables per statement by default; each lookup condition binds three.
    private static final int MAX_CONDITIONS_PER_QUERY = 300;

    @Override
    protected ITransformer<OrganUser, OrganUserOrm> getTransformer() {
        return mTransformer;
    }

    @Nullable
    @Override
    protected OrganUserOrmDao getOperateDao(DaoSession daoSession) {
        return daoSession.getOrganUserOrmDao();
    }

    @Override
    public void saveList(List<OrganUser> models) {
        saveOrUpdate(models);
    }

    /**
     * Builds the key userId_organId_ownerId that matches incoming models with stored rows; when
     * both arguments are given, the model is used. For user u1, organ o2 and owner w3 it yields
     * u1_o2_w3. When both arguments are null it returns the literal string null.
     */
    private String getOrganUserIdentifier(@Nullable final OrganUser model, @Nullable final OrganUserOrm organUserOrm) {
        if (model != null) {
            return model.getUserId() + "_" + model.getOrganId() + "_" + model.getOwnerId();
        }
        if (organUserOrm != null) {
            return organUserOrm.getUserId() + "_" + organUserOrm.getOrganId() + "_" + organUserOrm.getOwnerId();
        }
        return "null";
    }

    @Override
    public List<OrganUser> saveOrUpdate(List<OrganUser> models) {
        // Null or empty input returns a new empty list without touching the database.
        if (models != null && models.size() > 0) {
            return dbOperation(dao -> {
                        // Keyed by identifier, so a later model with the same three ids replaces
                        // an earlier one, and only the later one is saved. A model with any null
                        // id never enters the map and is not saved, though it still appears in the
                        // returned list.
                        Map<String, OrganUser> tmpMap = new HashMap<>();
                        List<WhereCondition> conditions = new ArrayList<>();
                        for (OrganUser user : models) {
                            String userId = user.getUserId();
                            if (userId != null) {
                                String organId = user.getOrganId();
                                if (organId != null) {
                                    String ownerId = user.getOwnerId();
                                    if (ownerId != null) {
                                        String identifier = getOrganUserIdentifier(user, null);
                                        tmpMap.put(identifier, user);
                                        // Only models without a positive order get a lookup
                                        // condition; each condition matches all three ids with
                                        // like, which binds three values.
                                        if (user.getOrder() <= 0) {
                                            conditions.add(dao.queryBuilder().and(
                                                    OrganUserOrmDao.Properties.UserId.like(userId),
                                                    OrganUserOrmDao.Properties.OrganId.like(organId),
                                                    OrganUserOrmDao.Properties.OwnerId.like(ownerId)
                                                    ));
                                        }
                                    }
                                }
                            }
                        }
                        // users without an order keep the order already stored for them
                        for (int start = 0; start < conditions.size(); start += MAX_CONDITIONS_PER_QUERY) {
                            // Walks the conditions in chunks of MAX_CONDITIONS_PER_QUERY: with 650
                            // conditions the chunks are 0–299, 300–599 and 600–649. The loop body
                            // never runs when no condition was collected, so propList always holds
                            // at least one entry.
                            List<WhereCondition> propList = conditions.subList(start, Math.min(start + MAX_CONDITIONS_PER_QUERY, conditions.size()));
                            QueryBuilder<OrganUserOrm> queryBuilder = dao.queryBuilder();
                            // A single condition goes to where. Two or more go to or, whose
                            // signature takes two conditions and then a varargs array, so the
                            // entries from index 2 on are copied into otherProps (298 of them for
                            // a full chunk).
                            if (propList.size() > 1) {
                                if (propList.size() > 2) {
                                    WhereCondition[] otherProps = new WhereCondition[propList.size() - 2];
                                    propList.subList(2, propList.size()).toArray(otherProps);
                                    queryBuilder.or(propList.get(0), propList.get(1), otherProps);
                                } else {
                                    queryBuilder.or(propList.get(0), propList.get(1));
                                }
                            } else {
                                queryBuilder.where(propList.get(0));
                            }
                            List<OrganUserOrm> temp = queryBuilder.build().list();
                            if(temp != null && !temp.isEmpty()) {
                                for(OrganUserOrm orm : temp){
                                    // A stored row contributes its order only when that order is
                                    // positive; it is copied onto the incoming model with the same
                                    // identifier, found through tmpMap.
                                    if(orm.getOrder() > 0){
                                        OrganUser user = tmpMap.get(getOrganUserIdentifier(null, orm));
                                        if(user != null){
                                            user.setOrder(orm.getOrder());
                                        }
                                    }
                                }
                            }
                        }
                        // Transforms the deduplicated models, which now carry any restored order,
                        // and writes them in one batch with insertOrReplaceInTx.
                        List<OrganUserOrm> orms = mTransformer.transform(new ArrayList<>(tmpMap.values()));
                        if (orms != null) {
                            dao.insertOrReplaceInTx(orms);
                        }
                        // Returns the caller's own list, whose models may have had their order
                        // changed above.
                        return models;
                    } , () -> models
            );
        }

        return new ArrayList<>();
    }

    @Override
    public List<OrganUser> getByUserId(String userId, final String ownerId) {
        return dbOperation(dao -> {
                    List<OrganUser> result;
                    if (TextUtils.isEmpty(userId)) {
                        result = new ArrayList<>();
                    } else {
                        QueryBuilder<OrganUserOrm> queryBuilder = dao.queryBuilder();
                        if (!TextUtils.isEmpty(ownerId)) {
                            queryBuilder.where(OrganUserOrmDao.Properties.OwnerId.like(ownerId));
                        }
                        List<OrganUserOrm> oms = queryBuilder.where(OrganUserOrmDao.Properties.UserId.like(userId)).build().list();
                        if (oms == null || oms.size() <= 0) {
                            result = new ArrayList<>();
                        } else {
                            result = mTransformer.untransformed(oms);
                        }
                    }
                    return result;
                } , ArrayList::new
        );
    }

    @Override
    public List<OrganUser> getByOrganId(String organId, final String ownerId) {
        return dbOperation(dao -> {
                    List<OrganUser> result;
                    if (TextUtils.isEmpty(organId)) {
                        // An empty organId yields Collections.emptyList(), which callers cannot
                        // add to, whereas a query that finds no rows yields a new ArrayList.
                        result = Collections.emptyList();
                    } else {
                        QueryBuilder<OrganUserOrm> queryBuilder = dao.queryBuilder();
                        if (!TextUtils.isEmpty(ownerId)) {
                            queryBuilder.where(OrganUserOrmDao.Properties.OwnerId.like(ownerId));
                        }
                        List<OrganUserOrm> oms = queryBuilder.where(OrganUserOrmDao.Properties.OrganId.like(organId)).build().list();
                        if (oms == null || oms.size() <= 0) {
                            result = new ArrayList<>();
                        } else {
                            result = mTransformer.untransformed(oms);
                        }
                    }
                    return result;
                } , ArrayList::new
        );
    }

    @Override
    public OrganUser create(OrganUser organUser) {
        saveOrUpdate(Collections.singletonList(organUser));
        return organUser;
    }

    @Override
    public List<User> listUser(String organId, String ownerId) {
        List<User> result = new ArrayList<>();
        if(!TextUtils.isEmpty(organId)) {
            List<OrganUser> users = getByOrganId(organId, ownerId);
            if(users != null && users.size() > 0){
                for(OrganUser user : users){
                    String userId = user.getUserId();
                    User oneUser = userDao.get(userId);
                    if(oneUser != null){
                        result.add(oneUser);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public OrganUser getByUserAndOrganId(String userId, String organId, String ownerId) {
        return dbOperation(dao -> {
                    OrganUser o = null;
                    boolean const1 = TextUtils.isEmpty(userId);
                    boolean const2 = TextUtils.isEmpty(organId);
                    boolean const3 = TextUtils.isEmpty(ownerId);
                    if(const1 || const2){
                        return null;
                    }
                    QueryBuilder<OrganUserOrm> queryBuilder = dao.queryBuilder();
                    if (!const3) {
                        queryBuilder.where(OrganUserOrmDao.Properties.OwnerId.like(ownerId));
                    }
                    queryBuilder.where(OrganUserOrmDao.Properties.OrganId.like(organId));
                    OrganUserOrm tmp = queryBuilder.where(OrganUserOrmDao.Properties.UserId.like(userId)).limit(1).unique();
                    if (tmp != null) {
                        o =  mTransformer.untransformed(tmp);
                    }
                    return o;
                } , null
        );
    }

    @Override
    public void deleteByUserId(String userId, final String ownerId) {
        dbOperation(dao -> {
            boolean const1 = TextUtils.isEmpty(ownerId);
            QueryBuilder<OrganUserOrm> queryBuilder = dao.queryBuilder().where(OrganUserOrmDao.Properties.UserId.eq(userId));
            if (!const1) {
                queryBuilder.where(OrganUserOrmDao.Properties.OwnerId.like(ownerId));
            }
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            return null;
        }, null);
    }

    @Override
    public void deleteByOrganId(String organId, final String ownerId) {
        dbOperation(dao -> {
            boolean const1 = TextUtils.isEmpty(ownerId);
            QueryBuilder<OrganUserOrm> queryBuilder = dao.queryBuilder().where(OrganUserOrmDao.Properties.OrganId.eq(organId));
            if (!const1) {
                queryBuilder.where(OrganUserOrmDao.Properties.OwnerId.like(ownerId));
            }
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            return null;
        }, null);
    }
}
