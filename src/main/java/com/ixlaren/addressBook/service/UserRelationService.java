/*
 * Declares creation, update and bulk saving of UserRelation records. Queries select them by a
 * UserRelation.RelationShip type or by a user id, and isFriend gives a boolean check for one
 * userId.
 */
package com.ixlaren.addressBook.service;

import com.ixlaren.addressBook.model.UserRelation;

import java.util.List;

public interface UserRelationService {

    void create(UserRelation userRelation);

    void update(UserRelation userRelation);

    void deleteRelation(String param, UserRelation.RelationShip type);

    List<UserRelation> listRelation(UserRelation.RelationShip type);

    List<UserRelation> getRelationByUserId(String param);

    boolean isFriend(String userId);

    void saveRelations(List<UserRelation> userRelations);
}
