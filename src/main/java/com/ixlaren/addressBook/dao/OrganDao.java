/*
 * Storage contract for Organ records keyed by Long ids. Several added queries take an organ id and
 * an owner id, and two of them also take an organ type, alongside batch saves, user listing and
 * child creation.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.dao.JimGenericDao;

import java.util.List;

public interface OrganDao extends JimGenericDao<Organ, Long>{
    void saveList(List<Organ> list);

    List<Organ> listChildren(String organId, String ownerId, int organType);

    List<User> listUser(String organId, String ownerId);

    List<Organ> listCorps();

    /**
     * Overloads the inherited get(Long) with a String-keyed lookup; calling get with a single Long
     * argument still picks the inherited one.
     */
    Organ get(String organId, String ownerId, int organType);

    void delete(String organId, String ownerId);

    void deleteByParentId(String nodeId, String ownerId);

    Organ createChildrenWithMd5Updated(Organ model);

    Organ createChildren(Organ model);

    void createIfNotExist(Organ organ);

    void saveListIfNotExist(List<Organ> organs);
}
