/*
 * Implements OrganDao with no backing store. Each method that returns an Organ, a list of organs
 * or a list of users returns null, and each void method, including the saves and deletes, does
 * nothing.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;

import java.util.List;

public class OrganDaoImpl implements OrganDao {
    @Override
    public Organ create(Organ model) {
        return null;
    }

    @Override
    public Organ get(Long id) {
        return null;
    }

    @Override
    public List<Organ> list() {
        return null;
    }

    @Override
    public Organ update(Organ model) {
        return null;
    }

    @Override
    public void delete(Long id) {

    }

    @Override
    public void saveList(List<Organ> list) {

    }

    @Override
    public List<Organ> listChildren(String organId, String ownerId, int organType) {
        return null;
    }

    @Override
    public List<User> listUser(String organId, String ownerId) {
        return null;
    }

    @Override
    public List<Organ> listCorps() {
        return null;
    }

    @Override
    public Organ get(String organId, String ownerId, int organType) {
        return null;
    }

    @Override
    public void delete(String organId, String ownerId) {

    }

    @Override
    public void deleteByParentId(String nodeId, String ownerId) {

    }

    @Override
    public Organ createChildrenWithMd5Updated(Organ model) {
        return null;
    }

    @Override
    public Organ createChildren(Organ model) {
        return null;
    }

    @Override
    public void createIfNotExist(Organ organ) {

    }

    @Override
    public void saveListIfNotExist(List<Organ> organs) {

    }


}
