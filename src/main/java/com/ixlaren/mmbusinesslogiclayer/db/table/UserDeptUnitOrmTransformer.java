/*
 * Converts between the address-book UserDeptUnit model and the UserDeptUnitOrm row in both
 * directions. transform yields an entity with a null id, so inserting it lets the table assign
 * one, and untransformed rebuilds the model from the four remaining fields.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.UserDeptUnit;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;

/**
 * 用户部门单位与数据库表实体的转换器，id由数据库自增，不回写到模型
 */
public class UserDeptUnitOrmTransformer extends AbstractTransformer<UserDeptUnit, UserDeptUnitOrm> {
    @Inject
    public UserDeptUnitOrmTransformer() {
        // 用于注入
    }

    @Override
    public UserDeptUnitOrm transform(@NonNull UserDeptUnit srcModel) {
        UserDeptUnitOrm destModel = new UserDeptUnitOrm();
        destModel.setUserId(srcModel.getUserId());
        destModel.setCorpId(srcModel.getCorpId());
        destModel.setSubUnitId(srcModel.getSubUnitId());
        destModel.setSubUnitName(srcModel.getSubUnitName());
        return destModel;
    }

    @Override
    public UserDeptUnit untransformed(@NonNull UserDeptUnitOrm srcModel) {
        return new UserDeptUnit(srcModel.getUserId(), srcModel.getCorpId(), srcModel.getSubUnitId(), srcModel.getSubUnitName());
    }
}
