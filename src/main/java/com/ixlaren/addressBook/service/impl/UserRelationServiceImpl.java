/*
 * Reads and writes user relations through an injected UserRelationDao, adding one derived check:
 * isFriend scans the relations stored for a user. Other methods forward unchanged, with listing
 * and deleting filtered by a RelationShip value.
 */
package com.ixlaren.addressBook.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.UserRelationDao;
import com.ixlaren.addressBook.model.UserRelation;
import com.ixlaren.addressBook.service.UserRelationService;
import com.ixlaren.global.service.IMServiceEntrance;

import java.util.List;

public class UserRelationServiceImpl extends IMServiceEntrance implements UserRelationService {

    @Inject
    UserRelationDao relationDao;

    @Override
    public List<UserRelation> getRelationByUserId(String userId) {
        return relationDao.getRelationByUserId(userId);
    }

    /**
     * True as soon as any stored relation matches the Friend code; a null or empty list gives
     * false. Example: a row of another type followed by a Friend row returns true at the second
     * row and skips the rest. The comparison is called on the Friend code, so a row with a null
     * relation simply does not match.
     */
    @Override
    public boolean isFriend(String userId) {
        boolean isFriend = false;
        List<UserRelation> relations = getRelationByUserId(userId);
        if (relations == null || relations.isEmpty()) {
            return isFriend;
        }
        for (UserRelation relation : relations) {
            if (UserRelation.RelationShip.Friend.code().equals(relation.getRelation())) {
                isFriend = true;
                break;
            }
        }

        return isFriend;
    }

    @Override
    public void create(UserRelation relation) {
        relationDao.create(relation);
    }

    @Override
    public void update(UserRelation relation) {
        relationDao.update(relation);
    }

    @Override
    public void saveRelations(List<UserRelation> relations) {
        relationDao.saveRelations(relations);
    }

    @Override
    public List<UserRelation> listRelation(UserRelation.RelationShip relationShip) {

        return relationDao.listRelation(relationShip);
    }

    @Override
    public void deleteRelation(String userId,UserRelation.RelationShip relationShip) {

        relationDao.deleteRelation(userId,relationShip);
    }
}
