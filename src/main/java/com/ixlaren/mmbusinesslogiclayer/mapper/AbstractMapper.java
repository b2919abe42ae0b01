/*
 * Base for one-way model mappers: a subclass supplies the single-item transform, the list overload
 * reuses it, and the helpers fetch services from the MMClient singleton or swap nulls for a
 * fallback.
 */
package com.ixlaren.mmbusinesslogiclayer.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.mmbusinesslogiclayer.MMClient;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMapper<SrcModel, DstModel>
        implements IMapper<SrcModel, DstModel> {
    protected <R> R getService(Class<R> serviceClz) {
        MMClient client = MMClient.get();
        return client.getJimInstance(serviceClz);
    }

    @Override
    public List<DstModel> transform(@NonNull List<SrcModel> srcModels) {
        List<DstModel> dstModels = new ArrayList<>();
        // Input order is kept and null results are dropped, so the output can be shorter than the
        // input; an empty input gives an empty list.
        for(SrcModel srcModel : srcModels) {
            DstModel dstModel = transform(srcModel);
            if(dstModel != null) {
                dstModels.add(dstModel);
            }
        }
        return dstModels;
    }

    /**
     * Returns the fallback only when the value is null; the one-argument form falls back to an
     * empty string.
     */
    protected Object NonNull(Object val, Object except) {
        return val != null ? val : except;
    }

    protected Object NonNull(Object val) {
        return NonNull(val, "");
    }
}
