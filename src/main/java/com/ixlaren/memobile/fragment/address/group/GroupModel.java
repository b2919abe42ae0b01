/*
 * Implements the group operations of IGroupModel on top of an injected GroupService, converting
 * service results into the caller's type through an optional IMapper. Reads of the group list and
 * of a single group first report the locally held data and then fetch from the server, so a
 * listener may be called twice. Most other operations forward one service call to a delegate
 * obtained from getActionDelegate. A null mapper means results pass through by unchecked cast, so
 * T must then be the service type. File upload copies the file, optionally after compressing it,
 * and hands it to FileManager, reporting failures as posted UploadEvents rather than through a
 * listener.
 */
package com.ixlaren.memobile.fragment.address.group;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ListGroupFileRequest;
import com.ixlaren.addressBook.request.ModGroupRequest;
import com.ixlaren.addressBook.request.SearchSystemGroupRequest;
import com.ixlaren.addressBook.request.SetGroupRequest;
import com.ixlaren.addressBook.response.GroupFileInfo;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.Initializer;
import com.ixlaren.http.Cancelable;
import com.ixlaren.memobile.activity.address.createchat.CreateChatMode;
import com.ixlaren.memobile.event.ChatRegionUploadEvent;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.UploadEvent;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.memobile.image.ImageInnerCache;
import com.ixlaren.memobile.manager.FileManager;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.http.IFileLoader;
import com.ixlaren.mmbusinesslogiclayer.http.RxCancelableAdapter;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.http.upload.ImUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadCategory;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.mmbusinesslogiclayer.mapper.IMapper;
import com.ixlaren.mmbusinesslogiclayer.utils.CompressUtils;
import com.ixlaren.mmbusinesslogiclayer.utils.FileSupport;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.UlType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * getActionDelegate is not declared here, so it comes from a supertype; every server callback path
 * below routes its results through the delegate it returns.
 */
public class GroupModel extends CreateChatMode implements IGroupModel {

    /**
     * Set by the Guice injector, not by this class; every operation below dereferences it, so the
     * instance must be injected before any call.
     */
    @Inject
    GroupService groupService;
    @Inject
    SessionService sessionService;

    /**
     * Two-stage load: groups from listSystemAndFix are read and mapped inside the callable,
     * delivered if non-empty, and then the server list is fetched, so a listener can receive a
     * local list followed by a server one.
     */
    @Override
    public <T> void listGroup(final ActionListener<List<T>> listGroupListener, final IMapper<Group, T> mapper) {
        Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                // Local source for the first answer; an exception here goes to onFailure and skips
                // the server fetch entirely.
                List<Group> groups = groupService.listSystemAndFix();
                List<T> result = null;
                if (mapper != null) {
                    result = mapper.transform(groups);
                } else {
                    // Unchecked cast, erased at runtime, so a wrong T only fails where the caller
                    // reads an element.
                    result = (List<T>) groups;
                }
                return result;
            }
        }).compose(RxSchedulers.io2Main())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> list) {
                        // An empty local list is not reported. For example, with no stored groups
                        // the listener gets one callback, from the server, instead of two.
                        if (list != null && !list.isEmpty()) {
                            // Called directly on the listener, not through the delegate that the
                            // server path uses.
                            listGroupListener.onResponse(list);
                        }

                        //去服务端拉取
                        serverListGroup(listGroupListener, mapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listGroupListener.onFailure(throwable);
                    }
                });
    }

    /**
     * Second stage of listGroup: fetches from the server and reports both success and failure
     * through the delegate.
     */
    private <T> void serverListGroup(ActionListener<List<T>> listener, final IMapper<Group, T> mapper) {
        final ActionDelegate<List<T>> delegate = getActionDelegate(listener);
        groupService.listGroup(new ActionListener<List<Group>>() {
            @Override
            public void onResponse(List<Group> groups) {
                // A null server list is normalised to empty, so the mapper gets a list and the
                // listener is always called, even for zero groups, unlike the local path.
                if(groups==null){
                    groups = Collections.emptyList();
                }
                List<T> result = null;
                if (mapper != null) {
                    result = mapper.transform(groups);
                } else {
                    result = (List<T>) groups;
                }
                delegate.onResponse(result);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    /**
     * Unlike the other mapped calls, mapper is applied without a null check, so a non-null Group
     * requires a non-null mapper.
     */
    @Override
    public <T> void createGroup(String name, boolean fixed, List<String> userIds, ActionListener<T> listener, final IMapper<Group, T> mapper) {
        final ActionDelegate<T> delegate = getActionDelegate(listener);
        groupService.createGroup(name, fixed, userIds, new ActionListener<Group>() {
            @Override
            public void onResponse(Group group) {
                // A null Group is reported as a null result rather than as a failure.
                if(group==null){
                    delegate.onResponse(null);
                    return;
                }

                delegate.onResponse(mapper.transform(group));

            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);

            }
        });
    }

    /**
     * Same local-then-server pattern for one group: the copy from get is mapped and delivered
     * first when present, then queryServerGroup decides whether the server copy earns a second
     * callback.
     */
    @Override
    public <T> void queryGroup(final String groupId, final ActionListener<T> listener, final IMapper<Group, T> mapper) {
        Observable.fromCallable(new Callable<Group>() {
            @Override
            public Group call() throws Exception {
                return groupService.get(groupId);
            }
        }).map(new Func1<Group, Pair<Group, T>>() {
            @Override
            public Pair<Group, T> call(Group group) {
                // A missing local group yields a null Pair, which RxJava 1 passes on, so the
                // subscriber skips the local answer.
                if(group==null){
                    return null;
                }
                T t = null;
                if(mapper!=null){
                    t = mapper.transform(group);
                }else{
                    t = (T)group;
                }
                // The raw Group is kept beside the mapped value so the server copy can later be
                // compared with it.
                return new Pair<>(group,t);
            }
        }).compose(RxSchedulers.io2Main())
                .subscribe(new Action1<Pair<Group, T>>() {
                    @Override
                    public void call(Pair<Group, T> groupPair) {
                        Group group = null;
                        if (groupPair != null) {
                            group = groupPair.first;
                            listener.onResponse(groupPair.second);
                        }
                        // The server query always follows, given the local group or null.
                        queryServerGroup(group,groupId, listener, mapper);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A local read failure is not reported; the server query runs as if
                        // nothing were stored.
                        queryServerGroup(null,groupId, listener, mapper);
                    }
                });
    }

    /**
     * oldGroup is the group already delivered, or null; the server result is delivered only when
     * it differs, so callers should treat the first callback as possibly final.
     */
    private <T> void queryServerGroup(final Group oldGroup,String groupId, final ActionListener<T> listener, final IMapper<Group, T> mapper) {
        final ActionDelegate<T> delegate = this.getActionDelegate(listener);
        this.groupService.queryGroup(groupId, new ActionListener<Group>() {
            @Override
            public void onResponse(Group group) {
                if(group==null){
                    // Null from the server goes straight to the listener as null, bypassing the
                    // delegate.
                    listener.onResponse(null);
                    return;
                }
                // Compared with Group.equals. For example, an unchanged group gives the caller one
                // response, while a group whose server copy differs gives two.
                if(oldGroup==null||!oldGroup.equals(group)){
                    // The image cache mapping is refreshed only for a changed or first-seen group,
                    // and before the caller is notified.
                    ImageInnerCache.resetGroupHIMapping(group);
                    T t = null;
                    if(mapper!=null){
                        t = mapper.transform(group);
                    }else{
                        t = (T)group;
                    }

                    delegate.onResponse(t);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    /**
     * No null normalisation here: a null response is handed as is to the mapper or the delegate.
     */
    @Override
    public <T> void listGroupFile(ListGroupFileRequest request, ActionListener<List<T>> listener, final IMapper<GroupFileInfo, T> mapper) {
        final ActionDelegate<List<T>> delegate = getActionDelegate(listener);
        groupService.listGroupFile(request, new ActionListener<List<GroupFileInfo>>() {
            @Override
            public void onResponse(List<GroupFileInfo> response) {
                List<T> result = null;
                if (mapper != null) {
                    result = mapper.transform(response);
                } else {
                    result = (List<T>) response;
                }
                delegate.onResponse(result);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    /**
     * Returns a Cancelable for the copy chain when the file exists, else null; the outcome is
     * signalled through FileManager or a posted UploadEvent, not a listener.
     */
    @Nullable
    @Override
    public Cancelable uploadGroupFile(String uploadPath, boolean compress, String targetId, String targetName,
                                      final String identifier) {
        // Built up front so both failure paths below can post it.
        final UploadEvent uploadEvent = new ChatRegionUploadEvent(identifier, targetId, targetName);
        if (!TextUtils.isEmpty(uploadPath)) {
            File file = new File(uploadPath);
            if (file.exists()) {
                Observable<File> startObservable = Observable.just(file);
                if (compress) {
                    // Compression replaces the plain source, so the copy step then runs on the
                    // compressed output.
                    startObservable = CompressUtils.rxCompress(file);
                }
                /*
                 * 这里指定了ResourceType为ChatFile
                 */
                final ResourceType resourceType = ResourceType.ChatFile;
                Subscription subscription = startObservable.map(new Func1<File, File>() {
                    @Override
                    public File call(File file) {
                        try {
                            // Copies into the ChatFile resource area with three boolean options
                            // false; the resulting copy, not the source path, is what is uploaded.
                            return FileSupport.copy2ResourceType(file, resourceType, false, false, false);
                        } catch (Exception e) {
                            // Any copy error is replaced by this RuntimeException without its
                            // cause, so the error handler below sees only this message.
                            throw new RuntimeException("文件复制出错");
                        }
                    }
                })
                        .compose(RxSchedulers.io2Main())
                        .subscribe(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                final IFileLoader.UploadBiz biz = IFileLoader.UploadBiz.Group;
                                // The upload object is tagged with the Group upload biz and the
                                // target id, and the context with ChatFile and IM_FILE, all before
                                // the holder is built.
                                UploadCategory<ImUpload> uploadCategory = new ImUploadContext(file.getAbsolutePath(), -1)
                                        .initializeObj((Initializer<ImUpload>) it -> it.setType(biz.biz()))
                                        .initializeObj(it -> it.setTargetId(targetId))
                                        .initializeContext(it -> it.resourceType(resourceType))
                                        .initializeContext(it -> it.ulType(UlType.IM_FILE));
                                // The upload is not run here; the holder goes to FileManager
                                // together with identifier, targetId and targetName, the same
                                // values the failure event carries.
                                FileManager.get().broadcastChatRegionUpload(new UploadHolder<>(uploadCategory, null), identifier, targetId, targetName);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Compression and copy errors become a Fail event because the
                                // method has already returned by the time they occur.
                                uploadEvent.setThrowable(throwable);
                                uploadEvent.setState(UploadEvent.State.Fail);
                                EventManager.postEvent(uploadEvent, false);
                            }
                        });
                // Cancelling unsubscribes the compress and copy chain; once the holder has reached
                // FileManager, this Cancelable cannot recall it.
                return new RxCancelableAdapter(subscription);
            }
        }
        // Reached for an empty path or a missing file: the failure is posted as an event and null
        // is returned, so the caller gets no Cancelable.
        uploadEvent.setThrowable(new BizException("上传文件不存在！"));
        uploadEvent.setState(UploadEvent.State.Fail);
        EventManager.postEvent(uploadEvent, false);
        return null;
    }

    @Override
    public void modGroup(ModGroupRequest request, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        groupService.modGroup(request, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                // Forwards the server Boolean unchanged.
                delegate.onResponse(response);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    @Override
    public void setGroup(SetGroupRequest request, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        // The delegate itself serves as the service callback, so the result passes through with no
        // mapping.
        groupService.setGroup(request, delegate);
    }

    @Override
    public void removeGroup(String groupId, String groupName, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        groupService.removeGroup(groupId, groupName, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                delegate.onResponse(response);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    @Override
    public void quitGroup(String groupId, String groupName, ActionListener<Boolean> actionListener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(actionListener);
        groupService.quitGroup(groupId, groupName, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean stringBaseResponse) {
                // Reports true for any successful response, ignoring the server Boolean, so a
                // false or null value still reads as success.
                delegate.onResponse(true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }

    @Override
    public void addGroupMember(String groupId, String groupName, List<SimpleUser> simpleUsers, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        // Ids and names are added in the same order, so position i in both lists is the same user;
        // a null simpleUsers throws here, and an empty one sends two empty lists.
        List<String> userIds = new ArrayList<>();
        List<String> userNames = new ArrayList<>();
        for (SimpleUser simpleUser : simpleUsers) {
            userIds.add(simpleUser.getUserId());
            userNames.add(simpleUser.getUserName());
        }
        groupService.addGroupMember(groupId, groupName, userIds, userNames, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean stringBaseResponse) {
                // True regardless of the server value, unlike removeGroupMember and addGroupAdmin,
                // which pass it through.
                delegate.onResponse(true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }

    @Override
    public void removeGroupMember(String groupId, String groupName, List<SimpleUser> simpleUsers, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        // Same parallel id and name lists as in addGroupMember.
        List<String> userIds = new ArrayList<>();
        List<String> userNames = new ArrayList<>();
        for (SimpleUser simpleUser : simpleUsers) {
            userIds.add(simpleUser.getUserId());
            userNames.add(simpleUser.getUserName());
        }
        groupService.removeGroupMember(groupId, groupName, userIds, userNames, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                // Passes the server Boolean through, which may be false or null.
                delegate.onResponse(response);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    @Override
    public void addGroupAdmin(String groupId, String groupName, List<SimpleUser> simpleUsers, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        // Same parallel id and name lists as in addGroupMember.
        List<String> userIds = new ArrayList<>();
        List<String> userNames = new ArrayList<>();
        for (SimpleUser simpleUser : simpleUsers) {
            userIds.add(simpleUser.getUserId());
            userNames.add(simpleUser.getUserName());
        }
        groupService.addGroupAdmin(groupId, groupName, userIds, userNames, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                delegate.onResponse(response);
            }

            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    @Override
    public void removeGroupAdmin(String groupId, String groupName, List<SimpleUser> simpleUsers, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        List<String> userIds = new ArrayList<>();
        List<String> userNames = new ArrayList<>();
        for (SimpleUser simpleUser : simpleUsers) {
            userIds.add(simpleUser.getUserId());
            userNames.add(simpleUser.getUserName());
        }
        groupService.removeGroupAdmin(groupId, groupName, userIds, userNames, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean booleanBaseResponse) {
                // Always true on success, as in quitGroup and addGroupMember.
                delegate.onResponse(true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }

    @Override
    public void acceptGroup(String msgId, ActionListener<Group> listener) {
        final ActionDelegate<Group> delegate = getActionDelegate(listener);
        // The delegate is handed straight to the service, so the Group reaches the listener
        // unmapped.
        groupService.acceptGroup(msgId, delegate);
    }

    @Override
    public void refuseGroup(String msgId, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        groupService.refuseGroup(msgId, delegate);
    }

    @Override
    public <T> void searchSystemGroup(SearchSystemGroupRequest request, ActionListener<List<T>> listener, final IMapper<User, T> mapper) {
        final ActionDelegate<List<T>> delegate = this.getActionDelegate(listener);
        groupService.searchSystemGroup(request, new ActionListener<List<User>>() {
            @Override
            public void onResponse(List<User> list) {
                // Null becomes an empty list so the listener always gets a list; a null mapper
                // then means a pass-through cast to List<T>.
                if(list==null){
                    list = Collections.emptyList();
                }
                List<T> result = null;
                if (mapper == null) {
                    result = (List<T>) list;
                } else {
                    result = mapper.transform(list);
                }
                delegate.onResponse(result);
            }


            @Override
            public void onFailure(Throwable e) {
                delegate.onFailure(e);
            }
        });
    }

    @Override
    public void removeGroupFile(String groupFileId, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        // Same direct handoff of the delegate as setGroup.
        groupService.removeGroupFile(groupFileId, delegate);
    }
}
