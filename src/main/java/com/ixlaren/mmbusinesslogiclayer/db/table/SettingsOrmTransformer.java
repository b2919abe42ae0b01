/*
 * Converts between SettingModel and the SettingsOrm row, copying the key, value, create time and
 * extras field by field in each direction.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;
import com.ixlaren.settings.model.SettingModel;

import java.util.Map;

public class SettingsOrmTransformer extends AbstractTransformer<SettingModel,SettingsOrm> {

    @Inject
    public SettingsOrmTransformer(){

    }
    @Override
    public SettingsOrm transform(@NonNull SettingModel settingModel) {
        SettingsOrm orm = new SettingsOrm();
        orm.setKey(settingModel.getKey());
        orm.setValue(settingModel.getValue());
        // The column is a NOT NULL long, so a null create time is stored as 0 and reads back as 0,
        // not null.
        orm.setCreateTime(settingModel.getCreateTime() == null ? 0 : settingModel.getCreateTime());
        // Extras are cleaned with SettingModel.class, and the same map instance is then stored on
        // the row.
        Map<String, Object> extras = settingModel.getExtras();
        ExtrasCleanHelper.cleanUp(extras,SettingModel.class);
        orm.setExtras(extras);
        return orm;
    }

    @Override
    public SettingModel untransformed(@NonNull SettingsOrm srcModel) {
        SettingModel settingModel = new SettingModel();
        settingModel.setKey(srcModel.getKey());
        settingModel.setValue(srcModel.getValue());
        settingModel.setCreateTime(srcModel.getCreateTime());
        settingModel.setExtras(srcModel.getExtras());
        return settingModel;
    }
}
