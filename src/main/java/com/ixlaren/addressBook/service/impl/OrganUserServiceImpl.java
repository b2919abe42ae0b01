/*
 * Gives access to the links between users and organs, scoped by an owner id, by forwarding each
 * call to an injected OrganUserDao with no logic of its own. save maps to the DAO's create, while
 * saveList and saveOrUpdate write batches, the latter returning whatever list the DAO gives back.
 */
package com.ixlaren.addressBook.service.impl;

import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.OrganUserDao;
import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.OrganUserService;
import com.ixlaren.global.service.IMServiceEntrance;

import java.util.List;

public class OrganUserServiceImpl extends IMServiceEntrance implements OrganUserService {

    /**
     * Set by Guice field injection; null on an instance built with new.
     */
    @Inject
    OrganUserDao organUserDao;

    @Override
    public void deleteByUserId(String userId, String ownerId) {
        organUserDao.deleteByUserId(userId, ownerId);
    }

    @Override
    public void deleteByOrganId(String organId, String ownerId) {
        organUserDao.deleteByOrganId(organId, ownerId);
    }

    @Override
    public List<OrganUser> getByUserId(String userId,String ownerId) {
        return organUserDao.getByUserId(userId,ownerId);
    }

    @Override
    public OrganUser getByUserAndOrganId(String userId, String organId, String ownerId) {
        return organUserDao.getByUserAndOrganId(userId, organId, ownerId);
    }

    @Override
    public List<OrganUser> getByOrganId(String organId, String ownerId) {
        return organUserDao.getByOrganId(organId, ownerId);
    }

    @Override
    public void save(OrganUser organUser) {
        organUserDao.create(organUser);
    }

    @Override
    public void saveList(List<OrganUser> organUsers) {
        organUserDao.saveList(organUsers);
    }

    /**
     * Returns users rather than link rows, resolved by the DAO for the given organ and owner.
     */
    @Override
    public List<User> listUser(String organId, String ownerId) {
        return organUserDao.listUser(organId,ownerId);
    }

    @Override
    public List<OrganUser> saveOrUpdate(List<OrganUser> organUsers) {
        return organUserDao.saveOrUpdate(organUsers);
    }
}
