/*
 * Model for the contacts home page: it builds the entrance list from AddressEntrancesManger inside
 * an Observable and passes the list or the error to the given ActionListener. No scheduler is set,
 * so the work and the callback run on the calling thread before buildsEntranceList returns.
 */
package com.ixlaren.memobile.fragment.address;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.manager.AddressEntrancesManger;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.Observable;

class AddressHomeModel extends UserModel implements IAddressModel{

    @Override
    public void buildsEntranceList(ActionListener<List<AddressItemBean>> listener) {

        // fromCallable turns an exception from getEntrancesList into onFailure rather than letting
        // it reach the caller.
        Observable.fromCallable(new Callable<List<AddressItemBean>>() {
            @Override
            public List<AddressItemBean> call() throws Exception {
                return AddressEntrancesManger.get().getEntrancesList();
            }
        }).subscribe(new Action1<List<AddressItemBean>>() {
            @Override
            public void call(List<AddressItemBean> gradientButtonBeen) {
                listener.onResponse(gradientButtonBeen);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onFailure(throwable);
            }
        });
    }
}
