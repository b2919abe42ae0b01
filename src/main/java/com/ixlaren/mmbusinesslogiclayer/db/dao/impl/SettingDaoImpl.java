/*
 * Persists SettingModel objects as SettingsOrm rows through the base operate DAO, using the
 * injected SettingsOrmTransformer for conversion and the session's SettingsOrmDao for storage.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao.impl;

import android.support.annotation.Nullable;

import com.google.inject.Inject;
import com.ixlaren.mmbusinesslogiclayer.db.dao.AbstractOperateDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.DaoSession;
import com.ixlaren.mmbusinesslogiclayer.db.table.SettingsOrm;
import com.ixlaren.mmbusinesslogiclayer.db.table.SettingsOrmDao;
import com.ixlaren.mmbusinesslogiclayer.db.table.SettingsOrmTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ITransformer;
import com.ixlaren.settings.dao.SettingDao;
import com.ixlaren.settings.model.SettingModel;

import java.util.List;

public class SettingDaoImpl extends AbstractOperateDao<SettingModel, SettingsOrm, String, SettingsOrmDao> implements SettingDao {

    @Inject SettingsOrmTransformer mSettingsOrmTransformer;

    @Override
    protected ITransformer<SettingModel, SettingsOrm> getTransformer() {
        return mSettingsOrmTransformer;
    }

    @Nullable
    @Override
    protected SettingsOrmDao getOperateDao(DaoSession daoSession) {
        return daoSession.getSettingsOrmDao();
    }

    @Override
    public List<SettingModel> createSettings(List<SettingModel> settingModels) {
        return super.createList(settingModels);
    }
}
