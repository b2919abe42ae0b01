/*
 * Requests one page of own corps from OrganService and passes the result to the caller through the
 * ActionDelegate that BaseModel wraps around the callback.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import com.google.inject.Inject;
import com.ixlaren.addressBook.request.ListOwnCropsRequest;
import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.List;

class EnterpriseGroupMode extends BaseModel implements IEnterpriseGroupMode {

    @Inject
    OrganService organService;

    @Override
    public <T> void listOwnCorps(ListOwnCropsRequest request, ActionListener<List<T>> callback, final IMapper<OwnCrop, T> userMapper) {
        final ActionDelegate<List<T>> delegate = getActionDelegate(callback);
        organService.listOwnCrops(request, new ActionListener<List<OwnCrop>>() {
            @Override
            public void onResponse(List<OwnCrop> ownCropList) {
                List<T> tList;
                if (userMapper != null) {
                    tList = userMapper.transform(ownCropList);
                } else {
                    tList = (List<T>) ownCropList;
                }
                delegate.onResponse(tList);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }
}
