/*
 * Holds one favorite entry as a row of the FAVORITE table: the favorite's id, which FavoriteOrmDao
 * uses as the primary key, and an optional description.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

/**
 * 收藏人员
 */
public class FavoriteOrm {

    private String favoriteId;  //收藏的ID
    private String description;  //备注的描述

    public FavoriteOrm(String favoriteId, String description) {
        this.favoriteId = favoriteId;
        this.description = description;
    }

    /**
     * Left empty so FavoriteOrmTransformer can create an instance and fill it through setters.
     */
    public FavoriteOrm() {
    }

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
}
