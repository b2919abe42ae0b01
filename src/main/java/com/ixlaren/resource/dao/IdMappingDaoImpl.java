/*
 * IdMappingDao implementation that stores nothing: create, get, list and update each return null
 * and delete does nothing, so callers get null from every lookup.
 */
package com.ixlaren.resource.dao;

import com.ixlaren.resource.model.IdMapping;

import java.util.List;

public class IdMappingDaoImpl implements IdMappingDao {

    @Override
    public IdMapping create(IdMapping model) {
        return null;
    }

    @Override
    public IdMapping get(String id) {
        return null;
    }

    @Override
    public List<IdMapping> list() {
        return null;
    }

    @Override
    public IdMapping update(IdMapping model) {
        return null;
    }

    @Override
    public void delete(String id) {

    }
}
