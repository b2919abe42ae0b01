/*
 * DAO contract for IdMapping records keyed by String, adding nothing to JimGenericDao.
 */
package com.ixlaren.resource.dao;

import com.ixlaren.dao.JimGenericDao;
import com.ixlaren.resource.model.IdMapping;

public interface IdMappingDao extends JimGenericDao<IdMapping, String> {
}
