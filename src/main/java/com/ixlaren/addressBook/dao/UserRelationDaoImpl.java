/*
 * Implements UserRelationDao with no backing store. Each list or model result is null and each
 * void method does nothing, so relations saved here are never returned by getRelationByUserId or
 * listRelation.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.UserRelation;

import java.util.List;

public class UserRelationDaoImpl implements UserRelationDao {
    @Override
    public UserRelation create(UserRelation model) {
        return null;
    }

    @Override
    public UserRelation get(Long id) {
        return null;
    }

    @Override
    public List<UserRelation> list() {
        return null;
    }

    @Override
    public UserRelation update(UserRelation model) {
        return null;
    }

    @Override
    public void delete(Long id) {

    }

    @Override
    public List<UserRelation> listRelation(UserRelation.RelationShip relationShip) {
        return null;
    }

    @Override
    public void saveRelations(List<UserRelation> relations) {

    }

    @Override
    public void deleteRelation(String userId, UserRelation.RelationShip relationShip) {

    }

    @Override
    public List<UserRelation> getRelationByUserId(String userId) {
        return null;
    }
}
