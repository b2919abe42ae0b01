/*
 * Extends the generic ORM dao so that writes to user or group rows also keep NameIdCache's
 * in-memory id-to-name map in step with the table. create and update push the saved row's name
 * into the cache after the database call returns, and delete drops the key. Subclasses supply the
 * id and name pair through getNameId.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao;

import android.support.annotation.NonNull;
import android.util.Pair;

import org.greenrobot.greendao.AbstractDao;

/**
 * 支持把name、id相关信息保存在缓存中的基础dao
 */
@SuppressWarnings("all")
public abstract class AbstractNameIdDao<Model, OrmModel, PK, Dao extends AbstractDao<OrmModel, PK>> extends AbstractOperateDao<Model, OrmModel, PK, Dao> {


    /**
     * 更新内存缓存
     * 在此处，id、name对应了user里的USER_ID、NAME 或者group里的GROUP_ID、NAME
     */
    private void updateMemoryCache(String id, String name) {
        NameIdCache.memoryCacheName(id, name);
    }

    private void removeCache(String id) {
        NameIdCache.removeCache(id);
    }

    /**
     * The pair is read as first being the name and second the id, so a subclass that returns the
     * id first would cache the two swapped. A null pair skips the cache.
     */
    protected void updateMemoryCache(OrmModel om) {
        Pair<String, String> pair = getNameId(om);
        if (pair != null) {
            updateMemoryCache(pair.second, pair.first);
        }
    }

    /**
     * 子类需要重写这个方法才能实现缓存NameId的功能
     */
    protected abstract Pair<String, String> getNameId(@NonNull OrmModel om);

    /**
     * 保存
     */
    @Override
    public Model create(Model model) {
        return dbOperation(dao -> {
            if (model != null) {
                OrmModel ormModel = getTransformer().transform(model);
                if (ormModel != null) {
                    // The cache is touched only after insertOrReplace returns, so a write that
                    // throws leaves it unchanged.
                    dao.insertOrReplace(ormModel);
                    //更新内存缓存的数据
                    updateMemoryCache(ormModel);
                }
            }
            return model;
        }, () -> model);
    }

    /**
     * 更新
     */
    @Override
    public Model update(Model model) {
        return dbOperation(dao -> {
            if (model != null) {
                OrmModel ormModel = getTransformer().transform(model);
                if (ormModel != null) {
                    dao.update(ormModel);
                    //更新内存缓存的数据
                    updateMemoryCache(ormModel);
                }

            }
            return model;
        }, () -> model);
    }

    /**
     * 根据主键删除，主键为null时不做处理
     */
    @Override
    public void delete(PK pk) {
        dbOperation(dao -> {
            if (pk != null) {
                // The cache key is String.valueOf(pk), so it matches only if getNameId returns the
                // id in that same string form.
                dao.deleteByKey(pk);
                //删除内存缓存的数据
                removeCache(String.valueOf(pk));
            }
            return null;
        }, null);
    }


}
