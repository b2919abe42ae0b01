/*
 * Implements UserDeptUnitDao with no backing store: every method that returns a record or a list
 * returns null, and delete and the batch save do nothing.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.UserDeptUnit;

import java.util.List;

public class UserDeptUnitDaoImpl implements UserDeptUnitDao {
    @Override
    public UserDeptUnit create(UserDeptUnit model) {
        return null;
    }

    @Override
    public UserDeptUnit get(Long id) {
        return null;
    }

    @Override
    public List<UserDeptUnit> list() {
        return null;
    }

    @Override
    public UserDeptUnit update(UserDeptUnit model) {
        return null;
    }

    @Override
    public void delete(Long id) {

    }

    @Override
    public UserDeptUnit get(String userId, String corpId) {
        return null;
    }

    @Override
    public void save(List<UserDeptUnit> userDeptUnitList) {

    }

    @Override
    public List<UserDeptUnit> saveOrUpdate(List<UserDeptUnit> userDeptUnitList) {
        return null;
    }
}
