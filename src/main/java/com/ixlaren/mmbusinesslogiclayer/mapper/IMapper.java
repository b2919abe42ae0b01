package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.af;

import java.util.List;

public interface IMapper<SrcModel, DstModel> {
    /**
     * AbstractMapper's list form skips items for which this returns null.
     */
    DstModel transform(@af SrcModel src);

    List<DstModel> transform(@af List<SrcModel> srcModels);

}
