/*
 * Implements UserDao with no backing store. The query, create and update methods return null,
 * saveOrUpdateName returns false, and each void method does nothing.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.model.UserContacts;

import java.util.List;

public class UserDaoImpl implements UserDao {
    @Override
    public User create(User model) {
        return null;
    }

    @Override
    public User get(String id) {
        return null;
    }

    @Override
    public List<User> list() {
        return null;
    }

    @Override
    public User update(User model) {
        return null;
    }

    @Override
    public void delete(String id) {

    }

    @Override
    public void saveUserList(List<User> users) {

    }

    @Override
    public void saveUserListBlowOrgan(Organ organ, List<User> users) {

    }

    @Override
    public void createIfNotExist(User user) {

    }

    @Override
    public List<User> searchOffline(String key, int offset) {
        return null;
    }

    @Override
    public UserContacts getUserContacts(String userId) {
        return null;
    }

    @Override
    public boolean saveOrUpdateName(String userId, String userName) {
        return false;
    }
}
