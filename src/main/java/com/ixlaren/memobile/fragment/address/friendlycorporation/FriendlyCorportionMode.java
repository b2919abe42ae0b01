/*
 * Adapts OrganService's callbacks to callers' ActionListeners. The caller's listener is wrapped in
 * the ActionDelegate from getActionDelegate before the request starts. On success the service's
 * list is converted by the optional mapper, and failures are passed on unchanged. Both methods
 * follow this pattern, one for friendly corporations and one for the user's own corporations.
 */
package com.ixlaren.memobile.fragment.address.friendlycorporation;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.request.ListOwnCropsRequest;
import com.ixlaren.addressBook.response.OwnCrop;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.addressbook.common.AddressCommonMode;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.List;

public class FriendlyCorportionMode extends AddressCommonMode implements IFriendlyCorportionMode {


    /**
     * Set by Guice field injection, not by this class. Requests made before injection runs have no
     * service to call.
     */
    @Inject
    OrganService organService;


    @Override
    public <T> void listFriendlyCorps(String corpId, int start, int limit, ActionListener<List<T>> actionListener,
                                      final IMapper<Organ, T> mapper) {
        final ActionDelegate<List<T>> delegate = getActionDelegate(actionListener);
        organService.listFriendlyCorps(corpId, start, limit, new ActionListener<List<Organ>>() {
            @Override
            public void onResponse(List<Organ> result) {
                List<T> tList;
                if (mapper != null) {
                    tList = mapper.transform(result);
                } else {
                    // Without a mapper the Organ list is passed through an unchecked cast, so T
                    // must be Organ, or the mismatch surfaces only where the elements are used.
                    tList = (List<T>) result;
                }
                delegate.onResponse(tList);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    @Override
    public <T> void listOwnCorps(ListOwnCropsRequest request, ActionListener<List<T>> actionListener,
                                 final IMapper<OwnCrop, T> mapper) {
        final ActionDelegate<List<T>> delegate = getActionDelegate(actionListener);
        organService.listOwnCrops(request, new ActionListener<List<OwnCrop>>() {
            @Override
            public void onResponse(List<OwnCrop> result) {

                List<T> tList;
                if (mapper != null) {
                    // A null mapper here likewise requires T to be OwnCrop.
                    tList = mapper.transform(result);
                } else {
                    tList = (List<T>) result;
                }
                delegate.onResponse(tList);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }
}
