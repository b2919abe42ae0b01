/*
 * Extends the mapping contract with the reverse direction, for one model and for a list.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;

import java.util.List;

public interface ITransformer<SrcModel, DstModel>
        extends IMapper<SrcModel, DstModel> {
    SrcModel untransformed(@NonNull DstModel src);

    List<SrcModel> untransformed(@NonNull List<DstModel> srcs);
}
