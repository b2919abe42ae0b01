/*
 * Binds IdMapping models to the IdMappingOrm table with String keys and adds no queries of its
 * own. It only supplies the injected transformer and the session's IdMappingOrmDao to the base
 * class.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.google.inject.Inject;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.IdMappingOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.IdMappingOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.IdMappingOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;
import com.ixlaren.resource.dao.IdMappingDao;
import com.ixlaren.resource.model.IdMapping;

public class IdMappingDaoImpl extends AbstractOperateDao<IdMapping, IdMappingOrm, String, IdMappingOrmDao> implements IdMappingDao {

    /**
     * Injected; getTransformer returns this field as is, so it is null until injection runs.
     */
    @Inject
    IdMappingOrmTransformer mTransformer;

    @Override
    protected ITransformer<IdMapping, IdMappingOrm> getTransformer() {
        return mTransformer;
    }

    @Nullable
    @Override
    protected IdMappingOrmDao getOperateDao(DaoSession session) {
        return session.getIdMappingOrmDao();
    }

}
