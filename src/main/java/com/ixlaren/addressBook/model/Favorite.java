/*
 * Plain two-field record with a no-argument constructor plus one that sets both fields; it defines
 * no equals, so two instances with the same id are distinct objects in collections.
 */
package com.ixlaren.addressBook.model;

/**
 * 收藏记录: favoriteId is built by FavoriteType.favoriteId, description holds the JSON value.
 */
public class Favorite {
    private String favoriteId;
    private String description;

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Favorite() {
    }

    public Favorite(String favoriteId, String description) {
        this.favoriteId = favoriteId;
        this.description = description;
    }
}
