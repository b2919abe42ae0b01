/*
 * Declares a lookup of one UserDeptUnit by corpId and uid, and two bulk writes of UserDeptUnit
 * lists, of which only saveOrUpdate returns a list.
 */
package com.ixlaren.addressBook.service;

import com.ixlaren.addressBook.model.UserDeptUnit;

import java.util.List;

public interface UserDeptUnitService {
    UserDeptUnit get(String corpId, String uid);

    void save(List<UserDeptUnit> userDeptUnits);

    List<UserDeptUnit> saveOrUpdate(List<UserDeptUnit> userDeptUnits);
}
