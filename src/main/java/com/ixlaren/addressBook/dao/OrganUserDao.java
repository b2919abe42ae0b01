/*
 * Storage contract for OrganUser records keyed by Long ids, with batch saves plus lookups and
 * deletes by user id, by organ id or by both, each of which also takes an owner id.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.dao.JimGenericDao;

import java.util.List;

public interface OrganUserDao extends JimGenericDao<OrganUser, Long>{
    void saveList(List<OrganUser> list);

    List<OrganUser> saveOrUpdate(List<OrganUser> list);

    List<OrganUser> getByUserId(String userId, String ownerId);

    List<OrganUser> getByOrganId(String organId, String ownerId);

    List<User> listUser(String organId, String ownerId);

    OrganUser getByUserAndOrganId(String useId, String organId, String ownerId);

    void deleteByUserId(String userId, String ownerId);

    void deleteByOrganId(String organId, String ownerId);
}
