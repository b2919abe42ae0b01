/*
 * Implements GroupDao with no backing store. Lookups, search and list return null, create and
 * update return null instead of the model, and the void methods do nothing.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Group;

import java.util.List;

public class GroupDaoImpl implements GroupDao {
    @Override
    public Group create(Group model) {
        return null;
    }

    @Override
    public Group get(String id) {
        return null;
    }

    @Override
    public List<Group> list() {
        return null;
    }

    @Override
    public Group update(Group model) {
        return null;
    }

    @Override
    public void delete(String id) {

    }

    @Override
    public void createIfNotExist(Group group) {

    }

    @Override
    public List<Group> search(String key, int offset) {
        return null;
    }

    @Override
    public boolean saveOrUpdateName(String groupId, String groupName) {
        return false;
    }

}
