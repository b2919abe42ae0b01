/*
 * Loads organization data through the injected OrganService on an RxJava IO thread and hands
 * results or errors to an ActionListener on the main thread. Both listOrgan and listParent first
 * call cancelListSst, so only the latest call's subscription stays in mListSubscription, and a
 * listener whose request is cancelled receives nothing.
 */
package com.ixlaren.memobile.fragment.address.addressbook.common;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.request.ListOrganInfoRequest;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.UserModel;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.Observable;

/**
 * 通讯录Model
 */

public class AddressCommonMode extends UserModel implements IAddressCommonMode {
    /**
     * Holds the one pending list request; each call replaces it and cancelListSst clears it.
     */
    private Subscription mListSubscription;
    /**
     * Injected through Guice; it must be set before either list method runs.
     */
    @Inject
    OrganService organService;

    @Override
    public void listOrgan(final String corpId, final String departmentId, final int level, final ActionListener<Organ> listener) {
        cancelListSst();
        mListSubscription = Observable.fromCallable((Callable<Organ>) () -> {
            Organ organ;
            try {
                ListOrganInfoRequest request = new ListOrganInfoRequest();
                request.setCorpId(corpId);
                request.setDepartmentId(departmentId);
                request.setLevel(level);
                organ = organService.listOrganInfo(request);
            } catch (Exception ex) {
                // If the remote listOrganInfo call throws, this falls back to organService.get
                // with the same ids; the original exception is rethrown only when the fallback
                // also gives null.
                organ = organService.get(departmentId, corpId, level);
                if (organ == null) {
                    throw ex;
                }
            }
            // A remote call that returns null without throwing also ends in onFailure with this
            // IOException.
            if (organ == null) {
                throw new IOException("can't find organ info!");
            }
            return organ;
        }).compose(RxSchedulers.io2Main()).subscribe(listener::onResponse,
                listener::onFailure);
    }

    @Override
    public <T> void listParent(String departmentId, String parentId, String corpId, int level, ActionListener<T> listener, IMapper<Organ, T> mapper) {
        cancelListSst();
        mListSubscription = Observable.fromCallable((Callable<Organ>) () -> organService.listParent(departmentId, parentId, corpId, level)).map(t -> {
            // A null organ is passed on as null, so the listener then receives onResponse(null).
            if (t == null) {
                return null;
            } else {
                if (mapper != null) {
                    return mapper.transform(t);
                }
            }
            // without a mapper the organ is passed on unchanged
            return (T) t;
        }).compose(RxSchedulers.io2Main()).doAfterTerminate(this::cancelListSst).subscribe(listener::onResponse,
                listener::onFailure);
    }

    /**
     * Unsubscribes the held request if it is still active and drops the reference; it does nothing
     * when no request is held.
     */
    private void cancelListSst() {
        if (mListSubscription != null) {
            if (!mListSubscription.isUnsubscribed()) {
                mListSubscription.unsubscribe();
            }
            mListSubscription = null;
        }
    }
}
