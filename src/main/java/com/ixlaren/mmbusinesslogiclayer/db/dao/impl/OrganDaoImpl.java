/*
 * Keeps an organisation tree in the OrganOrm table, where a node is identified by its organ id
 * plus owner, and resolves an organ's members through the injected OrganUserDao and UserDao.
 * Writes go through createOrgan, which in if-not-exist mode drops from the batch any organ already
 * stored with the same id and owner, then insert-or-replaces the rest in one transaction. Reads
 * filter by organ id, parent id, owner or enterprise type and rebuild Organ trees down to a
 * maxLevel handed to the transformer. createChildrenWithMd5Updated clears a node's children, saves
 * the new ones through the transformer, then writes the MD5 onto the stored node.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.OrganDao;
import com.ixlaren.addressBook.dao.OrganUserDao;
import com.ixlaren.addressBook.dao.UserDao;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.OrganType;
import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.OrganOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.OrganOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.OrganOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description:组织结构操作接口实现类
 * <br/>============================================================<br/>
 */
public class OrganDaoImpl extends AbstractOperateDao<Organ, OrganOrm, Long, OrganOrmDao> implements OrganDao {
    /**
     * Used as the base transformer and also directly for saveRelations and the level-limited
     * untransformed calls.
     */
    @Inject
    OrganOrmTransformer mOrganOrmTransformer;
    /**
     * Used only by listUser, to read an organ's member links.
     */
    @Inject
    OrganUserDao mOrganUserDao;
    /**
     * Used only by listUser, to load each linked user.
     */
    @Inject
    UserDao mUserDao;

    // SQLite allows at most 999 bound variables per statement by default; each id/owner condition binds two.
    private static final int MAX_CONDITIONS_PER_QUERY = 450;

    @Override
    protected ITransformer<Organ, OrganOrm> getTransformer() {
        return mOrganOrmTransformer;
    }

    @Nullable
    @Override
    protected OrganOrmDao getOperateDao(DaoSession session) {
        return session.getOrganOrmDao();
    }

    @Override
    public Organ create(Organ model) {
        // Writes without checking for an existing row; an organ with a null id or owner is skipped
        // without error, yet the same model is still returned.
        createOrgan(Collections.singletonList(model), false);
        return model;
    }

    @Override
    public void createIfNotExist(Organ organ) {
        // Skips the write when a row with the same organ id and owner is already stored.
        createOrgan(Collections.singletonList(organ), true);
    }

    @Override
    public Organ createChildrenWithMd5Updated(Organ organ) {
        //先清空该组织下已有的子节点
        if (!TextUtils.isEmpty(organ.getOrganId()) && !TextUtils.isEmpty(organ.getOwner())) {
            // Runs only when both id and owner are set, because deleteByParentId given only the
            // owner would delete every organ of that owner.
            deleteByParentId(organ.getOrganId(), organ.getOwner());
        }

        // Runs after the delete above, so the rows it writes for this organ are not cleared by it.
        mOrganOrmTransformer.saveRelations(organ);

        //将该组织架构信息的MD5保存至数据库
        String md5 = organ.getMd5();
        // Level 0 loads the stored node alone; if no node is found, the MD5 is not saved.
        Organ node = get(organ.getOrganId(), organ.getOwner(), 0);
        if (node != null) {
            node.setMd5(md5);
            update(node);
        }

        return organ;
    }

    @Override
    public Organ createChildren(Organ model) {
        // Unlike createChildrenWithMd5Updated, existing children are not cleared first and no MD5
        // is written.
        mOrganOrmTransformer.saveRelations(model);
        return model;
    }

    /**
     * Builds the key "organId_owner", for example "A1_u2", from the model if given, else from the
     * row, else "null"; map keys and stored rows must use this same format for the existence check
     * to match.
     */
    private String getOrganIdentifier(@Nullable Organ organ, @Nullable OrganOrm organOrm) {
        return organ != null ? organ.getOrganId() + "_" + organ.getOwner() : organOrm != null ? organOrm.getOrganId() + "_" + organOrm.getOwnerId() : "null";
    }

    private void createOrgan(List<Organ> organs, boolean insertWhenNotExist) {
        // A null or empty list returns at once, without a database call.
        if (organs == null || organs.isEmpty()) {
            return;
        } else {
            dbOperation(dao -> {

                // Keyed by id and owner, so a duplicate pair in the input keeps only the last
                // organ.
                Map<String, Organ> organMap = new HashMap<>();
                List<WhereCondition> whereConditions = new ArrayList<>();

                for (Organ organ : organs) {
                    String id = organ.getOrganId();
                    // Organs missing an id or an owner never reach the map and are not written.
                    if (id == null)
                        continue;
                    String owner = organ.getOwner();
                    if (owner == null)
                        continue;

                    String key = getOrganIdentifier(organ, null);
                    organMap.put(key, organ);

                    // Conditions are built only in if-not-exist mode; otherwise the list stays
                    // empty, the loop below is skipped and every keyed organ is written.
                    if (insertWhenNotExist) {
                        whereConditions.add(dao.queryBuilder().and(OrganOrmDao.Properties.OrganId.eq(id), OrganOrmDao.Properties.OwnerId.eq(owner)));
                    }
                }

                // Each pass takes at most 450 conditions; 1000 conditions run as queries over
                // 0–449, 450–899 and 900–999.
                for (int start = 0; start < whereConditions.size(); start += MAX_CONDITIONS_PER_QUERY) {
                    List<WhereCondition> chunk = whereConditions.subList(start, Math.min(start + MAX_CONDITIONS_PER_QUERY, whereConditions.size()));
                    QueryBuilder<OrganOrm> qb = dao.queryBuilder();

                    // greenDAO's or takes two conditions plus varargs, so one condition goes
                    // through where and the third onward are copied into the extra array.
                    if (chunk.size() > 1) {
                        WhereCondition[] moreCondition = null;
                        if (chunk.size() > 2) {
                            moreCondition = new WhereCondition[chunk.size() - 2];
                            List<WhereCondition> subCondition = chunk.subList(2, chunk.size());
                            subCondition.toArray(moreCondition);
                            qb.or(chunk.get(0), chunk.get(1), moreCondition);
                        } else {
                            qb.or(chunk.get(0), chunk.get(1));
                        }
                    } else {
                        qb.where(chunk.get(0));
                    }

                    // Each stored row found removes its key from the map, so that organ is not
                    // written again.
                    List<OrganOrm> savedOrgans = qb.build().list();

                    if (savedOrgans != null && !savedOrgans.isEmpty()) {
                        for (OrganOrm li : savedOrgans) {
                            String key = getOrganIdentifier(null, li);
                            organMap.remove(key);
                        }
                    }
                }

                // Organs are written in HashMap order, not in input order.
                List<OrganOrm> organOrms = mOrganOrmTransformer.transform(new ArrayList<>(organMap.values()));
                if (organOrms != null) {
                    // Rows with the same primary key are replaced, all inside one transaction.
                    dao.insertOrReplaceInTx(organOrms);
                }

                // The input list is returned whether or not any organ was written.
                return organs;
            }, () -> organs);
        }
    }

    @Override
    public List<Organ> list() {
        return dbOperation(dao -> {
            List<OrganOrm> organList = dao.loadAll();
            // Level 0 is passed, so the organs come back without loaded children.
            return organList != null ? mOrganOrmTransformer.untransformed(organList, 0) : new ArrayList<>();
        }, ArrayList::new);
    }

    @Override
    public void saveList(List<Organ> organs) {
        createOrgan(organs, false);
    }

    @Override
    public void saveListIfNotExist(List<Organ> organs) {
        createOrgan(organs, true);
    }

    @Override
    public List<Organ> listChildren(String organId, String owner, int maxLevel) {
        return dbOperation(dao -> {

            WhereCondition parentCondition = null;
            WhereCondition ownerCondition = null;

            // Empty strings count as missing, the same as null.
            if (!TextUtils.isEmpty(organId)) {
                parentCondition = OrganOrmDao.Properties.ParentId.eq(organId);
            }

            if (!TextUtils.isEmpty(owner)) {
                ownerCondition = OrganOrmDao.Properties.OwnerId.eq(owner);
            }

            List<Organ> treeNode = null;
            // With both parent and owner empty, no query runs and an empty list is returned,
            // instead of the whole table.
            if (parentCondition != null || ownerCondition != null) {
                QueryBuilder<OrganOrm> qb = dao.queryBuilder();

                if (parentCondition != null) {
                    qb.where(parentCondition);
                }

                if (ownerCondition != null) {
                    qb.where(ownerCondition);
                }

                List<OrganOrm> organList = qb.build().list();

                treeNode = mOrganOrmTransformer.untransformed(organList, maxLevel);
                // Collections.emptyList is immutable, so callers can't add to this result.
                if (treeNode == null)
                    treeNode = Collections.emptyList();

            } else {
                treeNode = Collections.emptyList();
            }

            return treeNode;
        }, ArrayList::new);
    }

    @Override
    public List<User> listUser(String organId, String owner) {
        List<User> users;

        // An empty organ id gives an immutable empty list without any lookup.
        if (TextUtils.isEmpty(organId)) {
            users = Collections.emptyList();
        } else {
            List<OrganUser> organUsers = mOrganUserDao.getByOrganId(organId, owner);
            users = new ArrayList<>();
            if (organUsers != null && !organUsers.isEmpty()) {
                // Sorts the links returned by mOrganUserDao in place, ascending by order, so users
                // come back in that order.
                Collections.sort(organUsers, (o1, o2) -> o1.getOrder() - o2.getOrder());
                for (OrganUser li : organUsers) {
                    String userId = li.getUserId();
                    // Links with an empty user id, or whose user is not stored, are skipped.
                    if (!TextUtils.isEmpty(userId)) {
                        User user = mUserDao.get(userId);
                        if (user != null)
                            users.add(user);
                    }
                }
            }
        }

        return users;
    }

    @Override
    public List<Organ> listCorps() {
        return dbOperation(dao -> {
            String corpType = OrganType.Enterprise.getType();

            List<OrganOrm> ormList = dao.queryBuilder()
                    .where(OrganOrmDao.Properties.Type.eq(corpType))
                    .build()
                    .list();

            // Enterprise-type organs are converted at level 0, without children.
            return ormList == null ? new ArrayList<Organ>() : mOrganOrmTransformer.untransformed(ormList, 0);
        }, ArrayList::new);
    }

    @Override
    public void delete(String organId, String owner) {
        dbOperation(dao -> {
            WhereCondition parentCondition = null;
            WhereCondition ownerCondition = null;

            // Matches the node's own OrganId, not ParentId as deleteByParentId does; with both
            // arguments empty nothing is deleted.
            if (!TextUtils.isEmpty(organId)) {
                parentCondition = OrganOrmDao.Properties.OrganId.eq(organId);
            }

            if (!TextUtils.isEmpty(owner)) {
                ownerCondition = OrganOrmDao.Properties.OwnerId.eq(owner);
            }

            if (parentCondition != null || ownerCondition != null) {
                QueryBuilder<OrganOrm> qb = dao.queryBuilder();

                if (parentCondition != null) {
                    qb.where(parentCondition);
                }

                if (ownerCondition != null) {
                    qb.where(ownerCondition);
                }

                qb.buildDelete().executeDeleteWithoutDetachingEntities();
            }
            return null;
        }, null);
    }

    @Override
    public void deleteByParentId(String parentNodeId, String owner) {
        dbOperation(dao -> {
            WhereCondition parentCondition = null;
            WhereCondition ownerCondition = null;

            // With only the owner set, every organ of that owner is deleted.
            if (!TextUtils.isEmpty(parentNodeId)) {
                parentCondition = OrganOrmDao.Properties.ParentId.eq(parentNodeId);
            }

            if (!TextUtils.isEmpty(owner)) {
                ownerCondition = OrganOrmDao.Properties.OwnerId.eq(owner);
            }

            if (parentCondition != null || ownerCondition != null) {
                QueryBuilder<OrganOrm> organQb = dao.queryBuilder();

                if (parentCondition != null) {
                    organQb.where(parentCondition);
                }

                if (ownerCondition != null) {
                    organQb.where(ownerCondition);
                }

                organQb.buildDelete().executeDeleteWithoutDetachingEntities();
            }
            return null;
        }, null);
    }

    @Override
    public Organ get(String treeId, String owner, int maxLevel) {
        return dbOperation(dao -> {
            Organ organ = null;

            boolean emptyTreeId = TextUtils.isEmpty(treeId);
            boolean emptyOwner = TextUtils.isEmpty(owner);

            // With both arguments empty, the method returns null without querying.
            if (!(emptyTreeId && emptyOwner)) {
                String enterPriseTypeValue = OrganType.Enterprise.getType();

                QueryBuilder<OrganOrm> qb = dao.queryBuilder();

                if (!emptyTreeId) {
                    qb.where(OrganOrmDao.Properties.OrganId.eq(treeId));
                }

                if (!emptyOwner) {
                    qb.where(OrganOrmDao.Properties.OwnerId.eq(owner));
                }

                if (emptyTreeId) {
                    // With no tree id, the method looks up the owner's enterprise node, so get("",
                    // "u1", 0) returns the first enterprise-type row owned by u1.
                    qb.where(OrganOrmDao.Properties.Type.eq(enterPriseTypeValue));
                }

                // limit(1) makes unique() return one row even if several match.
                OrganOrm organOrm = qb.limit(1).build().unique();
                if (organOrm != null) {
                    organ = mOrganOrmTransformer.untransformed(organOrm, maxLevel);
                }
            }

            return organ;
        }, null);
    }
}
