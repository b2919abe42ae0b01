/*
 * Model for the member picker that loads the entrance rows and the group list. buildsEntranceList
 * wraps SelectMemberEntrancesManger.getEntrancesList in an Rx Observable and forwards either the
 * list or any thrown exception to the listener. listGroup asks the injected GroupService for
 * groups, runs them through the caller's mapper, and delivers the result through the delegate
 * obtained from the common model.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.fragment.address.addressbook.common.AddressCommonMode;
import com.ixlaren.memobile.fragment.address.manager.SelectMemberEntrancesManger;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.Observable;

public class SelectMemberMode extends AddressCommonMode implements ISelectMemberMode {

    /**
     * Set by Guice injection and null until that has run, so listGroup may only be called on an
     * injected instance.
     */
    @Inject
    GroupService groupService;

    @Override
    public void buildsEntranceList(ActionListener<List<AddressItemBean>> listListener) {
        // No scheduler is given, so the callable runs on the calling thread at subscribe time and
        // the listener is called before buildsEntranceList returns.
        Observable.fromCallable(new Callable<List<AddressItemBean>>(){

            @Override
            public List<AddressItemBean> call() throws Exception {
                SelectMemberEntrancesManger manger = new SelectMemberEntrancesManger();
                return manger.getEntrancesList();
            }
        }).subscribe(new Action1<List<AddressItemBean>>() {
            @Override
            public void call(List<AddressItemBean> gradientButtonBeen) {
                listListener.onResponse(gradientButtonBeen);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listListener.onFailure(throwable);
            }
        });
    }

    @Override
    public <T> void listGroup(ActionListener<List<T>> listGroupListener, final IMapper<Group, T> mapper) {

        // The caller's listener is wrapped by the base model's getActionDelegate, so both results
        // and failures go through that delegate and not to the listener directly.
        final ActionDelegate<List<T>> delegate = getActionDelegate(listGroupListener);
        groupService.listGroup(new ActionListener<List<Group>>(){

            @Override
            public void onResponse(List<Group> groups) {
                // A null result becomes an empty list, so the mapper always gets a list; an empty
                // list maps to an empty list.
                if (null == groups) {
                    groups = Collections.emptyList();
                }
                final List<T> transform = mapper.transform(groups);
                delegate.onResponse(transform);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }
}
