/*
 * Storage contract for UserDeptUnit records keyed by Long ids, adding a lookup by user and corp id
 * and two batch writes.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.UserDeptUnit;
import com.ixlaren.dao.JimGenericDao;

import java.util.List;

public interface UserDeptUnitDao extends JimGenericDao<UserDeptUnit, Long> {
    UserDeptUnit get(String userId, String corpId);

    void save(List<UserDeptUnit> userDeptUnitList);

    List<UserDeptUnit> saveOrUpdate(List<UserDeptUnit> userDeptUnitList);
}
