/*
 * Storage contract for Favorite records keyed by String ids, adding a single lookup and a batch
 * save.
 */
package com.ixlaren.addressBook.dao;

import com.ixlaren.addressBook.model.Favorite;
import com.ixlaren.dao.JimGenericDao;

import java.util.List;

public interface FavoriteDao extends JimGenericDao<Favorite, String> {
    Favorite getByDesc(String userId);

    List<Favorite> saveFavorites(List<Favorite> favorites);
}
