/*
 * Storage contract for UserRelation records keyed by Long ids, with listing by RelationShip value,
 * a batch save, a per-user lookup, and deletion of one user's relations of a given kind.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.UserRelation;
import com.ixlaren.dao.JimGenericDao;

import java.util.List;

public interface UserRelationDao extends JimGenericDao<UserRelation, Long> {
    List<UserRelation> listRelation(UserRelation.RelationShip relationShip);

    void saveRelations(List<UserRelation> relations);

    void deleteRelation(String userId, UserRelation.RelationShip relationShip);

    List<UserRelation> getRelationByUserId(String userId);
}
