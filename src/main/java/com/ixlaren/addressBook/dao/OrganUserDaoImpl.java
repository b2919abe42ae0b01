/*
 * Implements OrganUserDao with no backing store: every method that returns a value returns null
 * and every void method does nothing, so no record saved through it is found again.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.model.User;

import java.util.List;

public class OrganUserDaoImpl implements OrganUserDao {
    @Override
    public OrganUser create(OrganUser model) {
        return null;
    }

    @Override
    public OrganUser get(Long id) {
        return null;
    }

    @Override
    public List<OrganUser> list() {
        return null;
    }

    @Override
    public OrganUser update(OrganUser model) {
        return null;
    }

    @Override
    public void delete(Long id) {

    }

    @Override
    public void saveList(List<OrganUser> list) {

    }

    @Override
    public List<OrganUser> saveOrUpdate(List<OrganUser> list) {
        return null;
    }

    @Override
    public List<OrganUser> getByUserId(String userId, String ownerId) {
        return null;
    }

    @Override
    public List<OrganUser> getByOrganId(String organId, String ownerId) {
        return null;
    }

    @Override
    public List<User> listUser(String organId, String ownerId) {
        return null;
    }

    @Override
    public OrganUser getByUserAndOrganId(String useId, String organId, String ownerId) {
        return null;
    }

    @Override
    public void deleteByUserId(String userId, String ownerId) {

    }

    @Override
    public void deleteByOrganId(String organId, String ownerId) {

    }
}
