/*
 * Declares saving, deleting and lookup of OrganUser records by user, by organ or by both within a
 * corpId, and the listing of User records for an organ.
 */
package com.ixlaren.addressBook.service;

import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.addressBook.model.User;

import java.util.List;

public interface OrganUserService {
    /**
     * Arguments here run userId, corpId, organId and getByUserId also puts userId first, while the
     * delete methods and getByOrganId put corpId first; all are Strings, so swapped arguments
     * still compile.
     */
    OrganUser getByUserAndOrganId(String userId, String corpId, String organId);

    void saveList(List<OrganUser> organUserList);

    void deleteByUserId(String corpId, String userId);

    void deleteByOrganId(String corpId, String organId);

    List<OrganUser> getByUserId(String userId, String corpId);

    List<OrganUser> saveOrUpdate(List<OrganUser> organUsers);

    void save(OrganUser organUser);

    List<OrganUser> getByOrganId(String corpId, String strId);

    List<User> listUser(String corpId, String organId);
}
