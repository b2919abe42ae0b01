/*
 * Loads an organisation node from the mail address service and exports the address book to a file.
 * Only one list request is kept at a time: a new request and onDestroy both cancel the earlier one
 * through mCancelable, and results go to the base class handlers.
 */
package com.ixlaren.memobile.fragment.address.addressbook.common;

import android.support.annotation.Nullable;

import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.service.MailAddressService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.CoreApplication;

import java.io.File;

public class OAMailAddressHelper extends AddressHelper {

    /**
     * Handle of the pending list request, cleared when it succeeds, fails or is cancelled.
     */
    private Cancelable mCancelable;

    private MailAddressService mAddressService = CoreApplication.getInstance().getJimInstance
        (MailAddressService.class);


    @Override
    public void doRequestOrgan(@Nullable String departmentId) {
        // Cancelling first means only the newest request can reach handleListOrganResult or
        // handleListOrganFail.
        cancelRequest();
        if (departmentId == null) {
            // A null department id is sent as an empty string instead.
            departmentId = "";
        }
        mCancelable = mAddressService.listAddress(departmentId, new ActionListener<Organ>() {
            @Override
            public void onResponse(Organ organ) {
                mCancelable = null;
                handleListOrganResult(organ);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mCancelable = null;
                handleListOrganFail(throwable);
            }
        });
    }

    public void exportAddressBook(ActionListener<File> actionListener) {
        // Export calls are not kept in mCancelable, so cancelRequest and onDestroy do not cancel
        // them.
        mAddressService.exportAddressList(actionListener);
    }

    @Override
    public void onDestroy() {
        cancelRequest();
        super.onDestroy();
    }

    /**
     * Cancels only if the request is not already cancelled, and always drops the handle.
     */
    private void cancelRequest() {
        if (mCancelable != null) {
            if (!mCancelable.isCanceled()) {
                mCancelable.cancel();
            }
            mCancelable = null;
        }
    }
}
