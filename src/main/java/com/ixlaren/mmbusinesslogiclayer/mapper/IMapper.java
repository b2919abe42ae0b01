/*
 * Contract for one-way mapping of a single model and of a list of models.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;

import java.util.List;

public interface IMapper<SrcModel, DstModel> {
    DstModel transform(@NonNull SrcModel src);

    List<DstModel> transform(@NonNull List<SrcModel> srcModels);

}
