/*
 * Maps a User to a SimpleMap; transform returns a fresh SimpleMap without reading any field of the
 * user.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;

public class UserInfoMapper extends AbstractMapper<User, SimpleMap> {

    @Override
    public SimpleMap transform(@NonNull User srcModel) {
        SimpleMap map = new SimpleMap();
        return map;
    }

    private void updateUserCorps(User srcModel, SimpleMap map) {
    }
}
