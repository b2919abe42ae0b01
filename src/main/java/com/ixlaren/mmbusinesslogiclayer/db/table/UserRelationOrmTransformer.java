/*
 * Copies UserRelation to UserRelationOrm and back field by field, including the id, so a record
 * keeps its row key in both directions. Extras are cleaned against UserRelation.class on the way
 * into the row and returned unchanged on the way out.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.UserRelation;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;

import java.util.Map;

public class UserRelationOrmTransformer extends AbstractTransformer<UserRelation, UserRelationOrm> {
    @Inject
    public UserRelationOrmTransformer() {
        // 用于注入
    }

    @Override
    public UserRelationOrm transform(@NonNull UserRelation srcModel) {
        UserRelationOrm destModel = new UserRelationOrm();

        destModel.setUserId(srcModel.getUserId());
        destModel.setRelation(srcModel.getRelation());
        destModel.setAuthority(srcModel.getAuthority());

        destModel.setCreateTime(srcModel.getCreateTime());
        // A null id leaves the key unbound in UserRelationOrmDao.bindValues, so SQLite assigns a
        // new one.
        destModel.setId(srcModel.getId());

        Map<String, Object> extras = srcModel.getExtras();
        // The source's own map is cleaned and then stored on the row; no copy is made here.
        ExtrasCleanHelper.cleanUp(extras, UserRelation.class);
        destModel.setExtras(extras);

        return destModel;
    }

    @Override
    public UserRelation untransformed(@NonNull UserRelationOrm srcModel) {
        UserRelation destModel = new UserRelation();

        destModel.setUserId(srcModel.getUserId());
        destModel.setRelation(srcModel.getRelation());
        destModel.setAuthority(srcModel.getAuthority());

        destModel.setCreateTime(srcModel.getCreateTime());
        destModel.setId(srcModel.getId());
        // Extras are returned as stored, with no cleanup on the way out.
        destModel.setExtras(srcModel.getExtras());

        return destModel;
    }
}
