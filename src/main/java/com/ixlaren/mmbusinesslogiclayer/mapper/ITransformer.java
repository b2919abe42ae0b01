package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.af;

import java.util.List;

public interface ITransformer<SrcModel, DstModel>
        extends IMapper<SrcModel, DstModel> {
    /**
     * Reverse of transform: maps a destination model back to its source.
     */
    SrcModel untransformed(@af DstModel src);

    List<SrcModel> untransformed(@af List<DstModel> srcs);
}
