/*
 * Converts between the address-book Favorite model and the FavoriteOrm table row in both
 * directions, copying favoriteId and description field by field. transform goes to the row and
 * untransformed goes back; each returns a new object.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Favorite;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;

/**
 * 收藏的人员 转换类
 */
public class FavoriteOrmTransformer extends AbstractTransformer<Favorite,FavoriteOrm> {
    /**
     * Holds no state, so the injector can build it freely.
     */
    @Inject
    public FavoriteOrmTransformer(){}

    @Override
    public FavoriteOrm transform(@NonNull Favorite favoriteAddressBook) {
        FavoriteOrm model = new FavoriteOrm();
        model.setDescription(favoriteAddressBook.getDescription());
        model.setFavoriteId(favoriteAddressBook.getFavoriteId());
        return model;
    }

    @Override
    public Favorite untransformed(@NonNull FavoriteOrm srcModel) {
        Favorite model = new Favorite();
        model.setDescription(srcModel.getDescription());
        model.setFavoriteId(srcModel.getFavoriteId());
        return model;
    }
}
