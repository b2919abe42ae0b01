/*
 * Implements FavoriteDao without any storage. Every method that returns a value returns null, and
 * delete keeps no state, so nothing written through this class can be read back.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Favorite;

import java.util.List;

public class FavoriteDaoImpl implements FavoriteDao {
    @Override
    public Favorite create(Favorite model) {
        return null;
    }

    @Override
    public Favorite get(String id) {
        return null;
    }

    @Override
    public List<Favorite> list() {
        return null;
    }

    @Override
    public Favorite update(Favorite model) {
        return null;
    }

    @Override
    public void delete(String id) {

    }

    @Override
    public Favorite getByDesc(String userId) {
        return null;
    }

    @Override
    public List<Favorite> saveFavorites(List<Favorite> favorites) {
        return null;
    }
}
