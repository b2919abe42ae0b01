/*
 * Converts between the resource model FileRecv and the FileRecvOrm row in both directions by
 * copying six fields: fileId, localId, createTime, fromDesc, md5 and size. transform builds the
 * row and untransformed rebuilds the model, each as a new object. A field added to either class
 * must be copied in both methods, or it is lost on a round trip.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.resource.model.FileRecv;

/**
 * 文件消息类的转换器
 */
public class FileIdMappingOrmTransformer extends AbstractTransformer<FileRecv, FileRecvOrm> {

    @Inject
    public FileIdMappingOrmTransformer() {
    }

    @Override
    public FileRecvOrm transform(@NonNull FileRecv fileIdMapping) {
        FileRecvOrm model = new FileRecvOrm();
        model.setFileId(fileIdMapping.getFileId());
        model.setLocalId(fileIdMapping.getLocalId());
        model.setCreateTime(fileIdMapping.getCreateTime());
        model.setFromDesc(fileIdMapping.getFromDesc());
        model.setMd5(fileIdMapping.getMd5());
        model.setSize(fileIdMapping.getSize());
        return model;
    }

    @Override
    public FileRecv untransformed(@NonNull FileRecvOrm src) {
        FileRecv model = new FileRecv();
        model.setFileId(src.getFileId());
        model.setLocalId(src.getLocalId());
        model.setCreateTime(src.getCreateTime());
        model.setFromDesc(src.getFromDesc());
        model.setMd5(src.getMd5());
        model.setSize(src.getSize());
        return model;
    }
}
