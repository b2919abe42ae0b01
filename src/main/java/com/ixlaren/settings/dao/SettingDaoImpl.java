/*
 * Every method that returns a value returns null, and delete returns without action. Callers of
 * create, get, list, update and createSettings therefore always receive null from this class.
 */
package com.ixlaren.settings.dao;

import com.ixlaren.settings.model.SettingModel;

import java.util.List;

public class SettingDaoImpl implements SettingDao {
    @Override
    public SettingModel create(SettingModel entity) {
        return null;
    }

    @Override
    public SettingModel get(String id) {
        return null;
    }

    @Override
    public List<SettingModel> list() {
        return null;
    }

    @Override
    public SettingModel update(SettingModel resetToken) {
        return null;
    }

    @Override
    public void delete(String id) {

    }

    @Override
    public List<SettingModel> createSettings(List<SettingModel> settings) {
        return null;
    }
}
