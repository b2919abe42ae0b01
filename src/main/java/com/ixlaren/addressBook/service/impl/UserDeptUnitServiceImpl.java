/*
 * Stores and looks up user department units by forwarding to an injected UserDeptUnitDao. get keys
 * a unit by user id and cropId, and saveOrUpdate hands back the DAO's result list.
 */
package com.ixlaren.addressBook.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.UserDeptUnitDao;
import com.ixlaren.addressBook.model.UserDeptUnit;
import com.ixlaren.addressBook.service.UserDeptUnitService;

import java.util.List;

public class UserDeptUnitServiceImpl implements UserDeptUnitService {

    @Inject
    UserDeptUnitDao userDeptUnitDao;

    @Override
    public void save(List<UserDeptUnit> userDeptUnitList) {
        userDeptUnitDao.save(userDeptUnitList);

    }

    @Override
    public List<UserDeptUnit> saveOrUpdate(List<UserDeptUnit> userDeptUnitList) {
        return userDeptUnitDao.saveOrUpdate(userDeptUnitList);
    }

    @Override
    public UserDeptUnit get(String userId, String cropId) {
        return userDeptUnitDao.get(userId, cropId);
    }
}
