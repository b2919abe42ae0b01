/*
 * Copies the file id and local id field by field between the IdMapping model and the IdMappingOrm
 * row, in both directions, with no other effects.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.resource.model.IdMapping;

public class IdMappingOrmTransformer extends AbstractTransformer<IdMapping, IdMappingOrm> {

    /**
     * Injectable no-argument constructor; there is no state to set up.
     */
    @Inject
    public IdMappingOrmTransformer() {

    }

    @Override
    public IdMappingOrm transform(@NonNull IdMapping idMapping) {
        IdMappingOrm orm = new IdMappingOrm();
        orm.setFileId(idMapping.getFileId());
        orm.setLocalId(idMapping.getLocalId());
        return orm;
    }

    @Override
    public IdMapping untransformed(@NonNull IdMappingOrm srcModel) {
        IdMapping mapping = new IdMapping();
        mapping.setLocalId(srcModel.getLocalId());
        mapping.setFileId(srcModel.getFileId());
        return mapping;
    }
}
