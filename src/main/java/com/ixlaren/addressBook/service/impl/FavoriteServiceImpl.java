/*
 * Stores favorites through FavoriteDao under keys that FavoriteType.favoriteId builds from a plain
 * id, so every read and write of one record must derive its key the same way. A user's
 * address-book favorites are kept as one record whose value is the JSON array of their
 * User.Favorite entries. replace and generateUserFavorites serialise the list with GsonUtils, and
 * get(String) parses it back using a TypeToken. Reads of that list give an empty list instead of
 * null.
 */
package com.ixlaren.addressBook.service.impl;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.addressBook.dao.FavoriteDao;
import com.ixlaren.addressBook.model.Favorite;
import com.ixlaren.addressBook.model.FavoriteType;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.FavoriteService;
import com.ixlaren.common.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavoriteServiceImpl implements FavoriteService {

    /**
     * Injected by Guice; every method hands persistence to this DAO.
     */
    @Inject
    FavoriteDao favoriteDao;

    @Override
    public void insertOrReplace(FavoriteType favoriteType, Favorite favorite) {
        // Overwrites the id inside the caller's Favorite with the typed key, so the passed object
        // is changed. Passing the same Favorite twice would apply favoriteId to an id that is
        // already a key.
        String _favoriteId = favoriteType.favoriteId(favorite.getFavoriteId());
        favorite.setFavoriteId(_favoriteId);
        favoriteDao.create(favorite);
    }

    @Override
    public Favorite get(FavoriteType favoriteType, String uniqueId) {
        // Builds the key the same way insertOrReplace does, so a Favorite stored with type T and
        // id X is found by get(T, X).
        String _favoriteId = favoriteType.favoriteId(uniqueId);
        return favoriteDao.get(_favoriteId);
    }

    @Override
    public List<Favorite> generateUserFavorites(FavoriteType favoriteType, String userId, List<User.Favorite> favorites) {
        List<Favorite> result = new ArrayList<>();
        // A null or empty list yields an empty result, so the caller has nothing to save.
        if (favorites == null || favorites.isEmpty()) {
            return result;
        }
        String favoriteId = favoriteType.favoriteId(userId);
        String favoriteVal = GsonUtils.toJson(favorites);
        // The whole list becomes a single Favorite: three User.Favorite entries give a result of
        // size one holding a JSON array of three.
        result.add(new Favorite(favoriteId, favoriteVal));
        return result;
    }

    @Override
    public List<User.Favorite> get(String userId) {
        // Uses the AddressBook type, matching the key that replace writes, so replace(userId,
        // list) followed by get(userId) reads the same record.
        Favorite favorite = get(FavoriteType.AddressBook, userId);
        if (favorite == null) {
            return new ArrayList<>();
        }
        // The JSON is read from the record's description. A missing record and a null description
        // both give an empty list.
        String favoriteVal = favorite.getDescription();
        if (favoriteVal == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the full generic type List of User.Favorite at
        // runtime for GsonUtils.toClass, so elements can be built as User.Favorite.
        Type type = new TypeToken<List<User.Favorite>>() {
        }.getType();
        List<User.Favorite> result = (List<User.Favorite>) GsonUtils.toClass(favoriteVal, type);
        // A null parse result is replaced by an empty list, so every return path of this method
        // gives a non-null list.
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    @Override
    public void replace(String userId, List<User.Favorite> favorites) {
        // A null or empty list returns early without writing, so any favorites stored earlier stay
        // as they were rather than being cleared.
        if (favorites == null || favorites.isEmpty()) {
            return;
        }
        String favoriteId = FavoriteType.AddressBook.favoriteId(userId);
        String favoriteVal = GsonUtils.toJson(favorites);
        // Writes through create, the same DAO call insertOrReplace uses, with a Favorite built
        // directly from the typed key and the JSON.
        favoriteDao.create(new Favorite(favoriteId, favoriteVal));
    }

    @Override
    public List<Favorite> saveList(List<Favorite> favorites) {
        // Passes the list straight to the DAO and applies no favoriteId, unlike insertOrReplace.
        // get finds these records only if each already carries its typed key.
        return favoriteDao.saveFavorites(favorites);
    }
}
