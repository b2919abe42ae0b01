/*
 * Stores favorites through the shared DAO helpers and adds a lookup by description and a list
 * save. The injected transformer converts between Favorite and FavoriteOrm for every call.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.FavoriteDao;
import com.ixlaren.addressBook.model.Favorite;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.FavoriteOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.FavoriteOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.FavoriteOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * @Description 我的收藏
 */

public class FavoriteDaoImpl extends AbstractOperateDao<Favorite, FavoriteOrm, String, FavoriteOrmDao> implements FavoriteDao {

    /**
     * Injected field read directly by getTransformer and both query methods, so it must be set
     * before they run.
     */
    @Inject
    FavoriteOrmTransformer mFavoriteOrmTransformer;

    @Nullable
    @Override
    protected FavoriteOrmDao getOperateDao(DaoSession session) {
        return session.getFavoriteOrmDao();
    }

    @Override
    protected ITransformer<Favorite, FavoriteOrm> getTransformer() {
        return mFavoriteOrmTransformer;
    }

    @Override
    public Favorite getByDesc(final String desc) {
        // Returns the first row whose Description equals desc, or null when none matches or no Dao
        // exists. limit(1) keeps unique from throwing when several rows share a description.
        return dbOperation(dao -> {
            FavoriteOrm favoriteOrm = dao.queryBuilder()
                    .where(FavoriteOrmDao.Properties.Description.eq(desc))
                    .limit(1).unique();
            return favoriteOrm == null ? null : mFavoriteOrmTransformer.untransformed(favoriteOrm);
        }, null);
    }

    @Override
    public List<Favorite> saveFavorites(List<Favorite> favoriteList) {
        // Writes with insertOrReplace in one transaction and returns the same list passed in.
        return createList(favoriteList, mFavoriteOrmTransformer);
    }


}
