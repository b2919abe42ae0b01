/*
 * Runs user and group searches through the injected services and reports each result or error to
 * an ActionListener. Every public search wraps a synchronous lookup in Observable.fromCallable,
 * composes it with RxSchedulers.io2Main and subscribes at once. It returns the Subscription
 * wrapped in an RxCancelableAdapter so the caller can cancel it. User lookups pick the online
 * service search or the local offline search from NodeConnectHelper's state. All results pass
 * through the shared convert step, which applies an optional mapper.
 */
package com.ixlaren.memobile.fragment.address;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.event.sync.NodeConnectHelper;
import com.ixlaren.mmbusinesslogiclayer.http.RxCancelableAdapter;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class GlobalSearchModel extends BaseModel implements IGlobalSearchModel {

    @Inject
    UserService userService;

    @Inject
    GroupService groupService;

    @Override
    public <T> Cancelable searchUser(
            final String keyword,
            final boolean allUser,
            final int limit,
            final ActionListener<List<T>> listener,
            final IMapper<User, T> mapper) {

        // Holds whichever branch's subscription was started, so the returned adapter cancels the
        // search that actually ran.
        Subscription unsubscribe;

        // The online state is read once, when the search starts, and is not checked again while
        // the background call is running. allUser reaches only the online branch; the offline
        // search has no such filter.
        if (NodeConnectHelper.get().isUserOnline()) {
            // 连接网络,直接搜索联系人
            unsubscribe = searchUserOnline(keyword, allUser, limit, listener, mapper);
        } else {
            // 未连接网络, 搜索本地用户
            unsubscribe = searchUserOffline(keyword, limit, listener, mapper);
        }


        return new RxCancelableAdapter(unsubscribe);
    }

    /**
     * fromCallable defers the blocking service call until subscribe, which follows immediately. An
     * exception thrown by the service reaches listener.onFailure instead of propagating to the
     * caller of searchUser.
     */
    private <T> Subscription searchUserOnline(
            final String keyword,
            final boolean allUser,
            final int limit,
            final ActionListener<List<T>> listener,
            final IMapper<User,T> mapper) {

        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                // This resolves to the private four-argument overload, not recursively to this
                // method, because no listener is passed.
                return searchUserOnline(keyword, allUser, limit, mapper);
            }
        })
                .compose(RxSchedulers.<List<T>>io2Main())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> ts) {
                        listener.onResponse(ts);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }

    /**
     * Same pipeline as the online variant, but it calls the local search and takes no allUser
     * flag.
     */
    private <T> Subscription searchUserOffline(
            final String keyword,
            final int limit,
            final ActionListener<List<T>> listener,
            final IMapper<User, T> mapper) {

        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                return searchUserOffline(keyword, limit, mapper);
            }
        })
        .compose(RxSchedulers.<List<T>>io2Main())
        .subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> ts) {
                listener.onResponse(ts);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onFailure(throwable);
            }
        });

    }



    /**
     * Synchronous; it blocks whichever thread invokes it, which here is the thread the Callable
     * runs on.
     */
    private <T> List<T> searchUserOffline(
            final String keyword,
            final int limit,
            final IMapper<User, T> mapper) {
        List<User> users = userService.searchOffline(keyword, limit);
        List<T> userViewBeans = convert(mapper, users);
        return userViewBeans;
    }

    private <T> List<T> searchUserOnline(
            final String keyword,
            final boolean allUser,
            final int limit,
            final IMapper<User,T> mapper) {
        // The online service call receives allUser and limit exactly as the caller gave them; no
        // bounds are checked here.
        List<User> users = userService.syncSearch(keyword, allUser, limit);
        List<T> userViewBeans = convert(mapper, users);
        return userViewBeans;
    }



    /**
     * With a null mapper the source list is returned through an unchecked cast with no element
     * conversion. Callers that pass null must therefore use T equal to User or Group, or a
     * ClassCastException appears later when elements are read.
     */
    private <T,V> List<T> convert(IMapper<V,T> mapper, List<V> sourceList) {
        List<T> viewBeanList;
        if (mapper != null) {
            viewBeanList = mapper.transform(sourceList);
        }else {
            viewBeanList = (List<T>) sourceList;
        }
        return viewBeanList;
    }


    @Override
    public <T> Cancelable searchGroup(
            final String keyword,
            final int limit,
            final ActionListener<List<T>> listener,
            final IMapper<Group, T> mapper) {
        // Group search has no online/offline branch; it always goes through groupService.search.
        return new RxCancelableAdapter(Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                return searchGroup(keyword, limit, mapper);
            }
        })
                .compose(RxSchedulers.<List<T>>io2Main())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> groups) {
                        listener.onResponse(groups);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                }));
    }

    private <T>  List<T> searchGroup(
            final String keyword,
            final int limit,
            final IMapper<Group, T> mapper) {
        List<Group> groups = groupService.search(keyword, limit);
        List<T> groupViewBeanList = convert(mapper, groups);
        return groupViewBeanList;
    }

    @Override
    public <T,V> Cancelable searchUserAndGroup
            (final String keyword, final int limit, final ActionListener<Map<String, List>> listener, final IMapper<Group,T> groupMapper, final IMapper<User, V> userMapper) {

        // Both lookups run one after the other inside a single Callable, so the listener gets one
        // callback carrying both lists.
        return new RxCancelableAdapter(Observable.fromCallable(new Callable<Map<String, List>>() {
            @Override
            public Map<String, List> call() throws Exception {

                // Groups are searched first. If that search throws, the user search never runs and
                // the whole call ends in onFailure.
                List<T> searchGroup = searchGroup(keyword, limit, groupMapper);
                List<V> searchUser;
                if (NodeConnectHelper.get().isUserOnline()) {
                    // allUser is always false on this path, unlike searchUser, where the caller
                    // chooses it.
                    searchUser = searchUserOnline(keyword, false, limit, userMapper);
                }else {
                    searchUser = searchUserOffline(keyword, limit, userMapper);
                }
                // The map holds raw Lists keyed "user" and "group". Callers must cast
                // result.get("user") to the userMapper's V type and result.get("group") to the
                // groupMapper's T type themselves.
                Map<String, List> result = new HashMap<>();
                result.put("user", searchUser);
                result.put("group", searchGroup);
                return result;
            }
        })
                .compose(RxSchedulers.<Map<String, List>>io2Main())
                .subscribe(new Action1<Map<String, List>>() {
                    @Override
                    public void call(Map<String, List> stringListMap) {
                        listener.onResponse(stringListMap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                }));
    }
}
