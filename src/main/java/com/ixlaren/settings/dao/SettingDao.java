/*
 * Data access for SettingModel keyed by a String id, adding a batch create to the generic
 * operations.
 */
package com.ixlaren.settings.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.settings.model.SettingModel;

import java.util.List;

public interface SettingDao extends JimGenericDao<SettingModel,String> {

    List<SettingModel> createSettings(List<SettingModel> settings);

}
