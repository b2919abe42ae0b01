/*
 * Storage contract for Group records keyed by String ids, with create-if-absent, offset-based
 * search, and a rename that reports its outcome as a boolean.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.dao.JimGenericDao;

import java.util.List;

public interface GroupDao extends JimGenericDao<Group, String> {


    void createIfNotExist(Group group);

    List<Group> search(String key, int offset);

    boolean saveOrUpdateName(String groupId, String groupName);
}
