/*
 * Storage contract for User records keyed by String ids, with batch saves, a save of users under
 * one Organ, create-if-absent, offset-based offline search, a contacts lookup, and a rename that
 * reports its outcome as a boolean.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.model.UserContacts;
import com.ixlaren.dao.JimGenericDao;

import java.util.List;

public interface UserDao extends JimGenericDao<User, String> {
    void saveUserList(List<User> users);

    void createIfNotExist(User user);

    void saveUserListBlowOrgan(Organ organ, List<User> users);

    List<User> searchOffline(String key, int offset);

    UserContacts getUserContacts(String userId);

    boolean saveOrUpdateName(String userId, String userName);
}
