/*
 * Adds the reverse direction to the mapper base: a list of destination models is mapped back item
 * by item through the subclass's single-item untransformed.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTransformer<SrcModel, DstModel>
        extends AbstractMapper<SrcModel, DstModel>
        implements ITransformer<SrcModel, DstModel> {
    @Override
    public List<SrcModel> untransformed(@NonNull List<DstModel> srcModels) {
        List<SrcModel> dstModels = new ArrayList<>();
        // Null results are skipped and input order is kept.
        for(DstModel dstModel : srcModels) {
            SrcModel srcModel = untransformed(dstModel);
            if(srcModel != null) {
                dstModels.add(srcModel);
            }
        }
        return dstModels;
    }
}
