/*
 * Declares storage of Favorite records under a key built from a FavoriteType and a plain id, and
 * conversion between a user's User.Favorite list and Favorite records; the implementation below
 * builds the key with FavoriteType.favoriteId and stores the list as JSON.
 */
package com.ixlaren.addressBook.service;

import com.ixlaren.addressBook.model.Favorite;
import com.ixlaren.addressBook.model.FavoriteType;
import com.ixlaren.addressBook.model.User;

import java.util.List;

public interface FavoriteService {

    /**
     * Implementations may overwrite the id inside the given Favorite with the typed key before
     * storing it, as FavoriteServiceImpl does.
     */
    void insertOrReplace(FavoriteType favoriteType, Favorite favorite);

    Favorite get(FavoriteType favoriteType, String uniqueId);

    List<Favorite> generateUserFavorites(FavoriteType favoriteType, String userId, List<User.Favorite> favorites);

    List<User.Favorite> get(String userId);

    void replace(String userId, List<User.Favorite> favorites);

    List<Favorite> saveList(List<Favorite> favorites);
}
