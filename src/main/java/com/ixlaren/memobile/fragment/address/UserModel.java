/*
 * Serves user, friend, invitation, avatar and chat-session operations through services obtained
 * with getService. Friend lists and single users are read local-first: stored data loads through
 * an Observable, a usable result goes to the listener, and the server is then always asked, its
 * answer passed on only when an MD5 differs from the shown version, so a listener may be notified
 * twice. Some writes also update TempStatus or LoginRecords on success. Setting an avatar from a
 * bitmap chains three steps: write a PNG file, upload it, then refresh cache and event state and
 * decode the result in uploadHeadImgSuccess.
 */
package com.ixlaren.memobile.fragment.address;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.Invitation;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ModUserRequest;
import com.ixlaren.addressBook.service.InvitationService;
import com.ixlaren.addressBook.service.UserRelationService;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.ActionListener;
import com.ixlaren.api.Initializer;
import com.ixlaren.api.ProgressListener;
import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.image.AvatarModifyEvent;
import com.ixlaren.memobile.mapper.SessionMapper;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.IFileLoader;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.TaskController;
import com.ixlaren.mmbusinesslogiclayer.http.cb.ActionDelegate;
import com.ixlaren.mmbusinesslogiclayer.http.cb.DefaultDetailProgressListener;
import com.ixlaren.mmbusinesslogiclayer.http.cb.NullableListener;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.mmbusinesslogiclayer.http.loader.FileMappingCache;
import com.ixlaren.mmbusinesslogiclayer.http.upload.ImUploadContext;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadCategory;
import com.ixlaren.mmbusinesslogiclayer.http.upload.UploadHolder;
import com.ixlaren.mmbusinesslogiclayer.mapper.ApplySessionSettingHelper;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;
import com.ixlaren.mmbusinesslogiclayer.utils.FieldUtils;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.model.ImUpload;
import com.ixlaren.resource.model.Resource;
import com.ixlaren.resource.service.ResourceService;
import com.ixlaren.settings.model.SettingModel;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.settings.service.SettingType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

public class UserModel extends BaseModel implements IUserModel {
    /**
     * Delivers up to two results: the local friend list when it is non-empty, then the server
     * list. The MD5 setting is read together with the local list so the later server answer can be
     * compared against the version that was shown.
     */
    @Override
    public void listFriends(ActionListener<List<User>> listener) {
        // 先加载本地数据
        localFriends()
                .map(new Func1<List<User>, WrapSettingModel<List<User>>>() {
                    @Override
                    public WrapSettingModel<List<User>> call(List<User> users) {
                        // The setting is keyed by SettingType.MD5 and "listFriend", the same key
                        // doListFriends reads again after the server call.
                        SettingModel settingModel = getService(SettingService.class)
                                .get(SettingType.MD5, "listFriend");
                        return new WrapSettingModel<>(users, settingModel);
                    }
                })
                .subscribe(new Subscriber<WrapSettingModel<List<User>>>() {
                    private SettingModel settingModel;

                    @Override
                    public void onCompleted() {
                        // Both completion paths start the server refresh, so a failed local read
                        // still leads to a network request. In that case, or when nothing local
                        // was shown, settingModel stays null and the server result is always
                        // delivered.
                        doListFriends(settingModel, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The local-read error is swallowed here; the caller hears of a failure
                        // only if the server request fails too.
                        doListFriends(settingModel, listener);
                    }

                    @Override
                    public void onNext(WrapSettingModel<List<User>> model) {
                        List<User> localFriendList = model.model;
                        // An empty or null local list is neither delivered nor its MD5 remembered,
                        // so the first thing the caller sees is the server result.
                        if (localFriendList != null && localFriendList.size() > 0) {
                            // The setting is kept only for a list that was actually shown, so the
                            // server result can be suppressed only when it matches that shown
                            // version.
                            settingModel = model.settingModel;
                            listener.onResponse(localFriendList);
                        }
                    }
                });
    }

    /**
     * Fetches friends from UserService and decides whether to deliver them by comparing the MD5
     * setting before and after the call.
     */
    private void doListFriends(SettingModel oldMd5Model, ActionListener<List<User>> listener) {
        final ActionDelegate<List<User>> delegate = new ActionDelegate<>(listener);
        getService(UserService.class)
                .listFriends(new ActionListener<List<User>>() {
                    @Override
                    public void onResponse(List<User> users) {
                        // A null server list becomes an empty list, so this path never passes null
                        // to the delegate.
                        if (users == null) {
                            users = Collections.emptyList();
                        }
                        // The "listFriend" MD5 setting is read again after the server answers and
                        // compared with the value captured with the local list. For example,
                        // captured "a1" and re-read "a1" suppresses delivery, while re-read "b2"
                        // delivers; if either setting is null the list is always delivered.
                        SettingModel model = getService(SettingService.class).get(SettingType.MD5, "listFriend");
                        boolean isNotify = true;
                        if (oldMd5Model != null && model != null) {
                            isNotify = !TextUtils.equals(oldMd5Model.getValue(), model.getValue());
                        }
                        if (isNotify) {
                            delegate.onResponse(users);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }

    /**
     * Pairs the local result with the MD5 setting read in the same step, so onNext can decide
     * about both together.
     */
    private static class WrapSettingModel<T> {
        private T model;
        private SettingModel settingModel;

        public WrapSettingModel(T model, SettingModel settingModel) {
            this.model = model;
            this.settingModel = settingModel;
        }
    }

    /**
     * Each subscription performs a fresh local read through fromCallable, nothing is read before
     * subscribe, and a null list from the service is emitted as is.
     */
    @Override
    public Observable<List<User>> localFriends() {
        return Observable.fromCallable(new Callable<List<User>>() {
            @Override
            public List<User> call() throws Exception {
                UserService userService = getService(UserService.class);
                List<User> userList = userService.localFriends();
                return userList;
            }
        }).compose(RxSchedulers.io2Main());
    }

    /**
     * Like listFriends, shows a cached user first and then asks the server; the server user is
     * delivered only when its MD5 differs from the one shown.
     */
    @Override
    public void queryUser(final String userId, ActionListener<User> listener) {
        localUser(userId).subscribe(new Subscriber<User>() {
            private User oldUser;

            @Override
            public void onCompleted() {
                String oldMd5 = oldUser == null ? null : oldUser.getMd5();
                doQueryUser(userId, oldMd5, listener);
            }

            // A failed local read still falls through to the server request, which is then
            // compared against a null baseline.
            @Override
            public void onError(Throwable e) {
                String oldMd5 = oldUser == null ? null : oldUser.getMd5();
                doQueryUser(userId, oldMd5, listener);
            }

            @Override
            public void onNext(User user) {
                // A local user without an MD5 is not shown and sets no baseline, so it cannot
                // suppress the server result.
                if (user == null || TextUtils.isEmpty(user.getMd5())) {
                    return;
                }
                oldUser = user;
                listener.onResponse(user);
            }
        });
    }

    private void doQueryUser(String userId, final String oldMd5, ActionListener<User> listener) {
        final ActionDelegate<User> delegate = getActionDelegate(listener);
        getService(UserService.class)
                .getUser(userId, new ActionListener<User>() {
                    @Override
                    public void onResponse(User user) {
                        // Example: shown MD5 "x9" and server MD5 "x9" means no second delivery.
                        // With no local user the baseline is null, so a server user with an MD5 is
                        // delivered, while one whose MD5 is also null is not, because
                        // TextUtils.equals treats two nulls as equal.
                        boolean isNotify = !TextUtils.equals(oldMd5, user.getMd5());
                        if (isNotify) {
                            delegate.onResponse(user);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }

    /**
     * Reads a single user from local storage by ID on each subscription; whatever UserService.get
     * returns, including null, is emitted.
     */
    @Override
    public Observable<User> localUser(final String userId) {
        return Observable.fromCallable(new Callable<User>() {
                    @Override
                    public User call() throws Exception {
                        UserService userService = getService(UserService.class);
                        User user = userService.get(userId);
                        return user;
                    }
                })
                .compose(RxSchedulers.io2Main());
    }

    /**
     * Builds a complete ModUserRequest from the cached current user and overlays only the given
     * fields, so fields not in the map keep their current values; the result is then sent through
     * the request overload.
     */
    @Override
    public void modUser(final Map<String, Object> fields, final ActionListener<Boolean> listener) {
        Observable
                .fromCallable(new Callable<ModUserRequest>() {
                    @Override
                    public ModUserRequest call() throws Exception {
                        User user = TempStatus.get().getUser();
                        ModUserRequest request = new ModUserRequest();
                        if (user != null) {
                            // Without a cached user the request holds only the fields from the
                            // map.
                            FieldUtils.copyField(user, request);
                        }
                        // The map is applied after the copy so its values win over the cached
                        // user's.
                        FieldUtils.mapIntoBean(request, fields);
                        return request;
                    }
                })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<ModUserRequest>() {
                               @Override
                               public void call(ModUserRequest modUserRequest) {
                                   modUser(modUserRequest, listener);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failure while building the request reaches the listener
                                // directly, not through an ActionDelegate.
                                listener.onFailure(throwable);
                            }
                        });
    }

    @Override
    public void modUser(ModUserRequest modUserRequest, final ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        UserService userService = getService(UserService.class);
        userService.modUser(modUserRequest, new ActionListener<User>() {
            @Override
            public void onResponse(User user) {
                // The returned user replaces the cached current user; the caller gets true even
                // when the service returns no user.
                if (user != null) {
                    TempStatus.get().setUser(user);
                }
                delegate.onResponse(true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }

    @Override
    public void changePassword(final String newPassword, String oldPassword, final ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        // The service takes the old password first, the reverse of this method's parameter order.
        getService(UserService.class).changePassword(oldPassword, newPassword, new ActionListener<Boolean>() {
            @Override
            public void onResponse(Boolean afterChange) {
                // Only a true result updates the password saved in LoginRecords for the current
                // user, keeping stored login details in step with the server.
                if (afterChange) {
                    String userId = TempStatus.get().getUserId();
                    LoginRecords.get().updateUserPwd(userId, newPassword);
                }
                delegate.onResponse(afterChange);
            }

            @Override
            public void onFailure(Throwable throwable) {
                delegate.onFailure(throwable);
            }
        });
    }

    @Override
    public void updateHeadImg(File newHeadImg, final ActionListener<Bitmap> listener) {
        // A null or missing file fails at once with a BizException and no upload is started.
        if (newHeadImg == null || !newHeadImg.exists()) {
            listener.onFailure(new BizException("无法更新头像，文件为空！"));
            return;
        }
        // The upload is built as an image message upload, then tagged with the head-image business
        // type and the current user's ID as its target.
        UploadCategory<ImUpload> uploadCategory = new ImUploadContext(newHeadImg.getAbsolutePath(), MsgType.IMG.getKeyCode())
                .initializeObj(new Initializer<ImUpload>() {
                    @Override
                    public void initialize(ImUpload imUpload) {
                        imUpload.setType(IFileLoader.UploadBiz.HeadImg.biz());
                    }
                }).initializeObj(new Initializer<ImUpload>() {
                    @Override
                    public void initialize(ImUpload imUpload) {
                        imUpload.setTargetId(TempStatus.get().getUserId());
                    }
                });
        TaskController.get()
                .upload(new UploadHolder(uploadCategory, null), new DefaultDetailProgressListener<Resource>() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        listener.onFailure(throwable);
                    }

                    @Override
                    public void onResponse(Resource resource) {
                        super.onResponse(resource);
                        // The file reported by the uploaded resource, not the argument, is used
                        // from here on.
                        File newHeadImg = resource.getFile();
                        uploadHeadImgSuccess(newHeadImg, listener);
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        super.onProgress(currentBytes, totalBytes);
                        // Progress reaches the caller only when its listener also implements
                        // ProgressListener; plain listeners just get the final result.
                        if (listener instanceof ProgressListener) {
                            ((ProgressListener) listener).onProgress(currentBytes, totalBytes);
                        }
                    }
                });
    }

    /**
     * All arguments go unchanged to UserService, with the delegate as its listener.
     */
    @Override
    public void addFriend(String userId, String remark, String greeting, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        getService(UserService.class).addFriend(userId, remark, greeting, delegate);
    }

    /**
     * The service result is forwarded unchanged to the delegate in both outcomes.
     */
    @Override
    public void removeFriend(String userId, String remark, final ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        getService(UserService.class)
                .removeFriend(userId, remark, new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean success) {
                        delegate.onResponse(success);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }

    /**
     * Success and failure from the service reach the delegate unchanged.
     */
    @Override
    public void acceptFriend(final String invitationId, ActionListener<Boolean> listener) {
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        getService(UserService.class)
                .acceptFriend(invitationId, new ActionListener<Boolean>() {
                    @Override
                    public void onResponse(Boolean success) {
                        delegate.onResponse(success);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }

    /**
     * Invitation ID and reason go unchanged to UserService, with the delegate as its listener.
     */
    @Override
    public void refuseFriend(String invitationId, String refuseReason, ActionListener<Boolean> listener) {
        //转换器
        final ActionDelegate<Boolean> delegate = getActionDelegate(listener);
        getService(UserService.class).refuseFriend(invitationId, refuseReason, delegate);
    }

    /**
     * Reads invitations from the local store only; a null list becomes empty, and errors go
     * straight to the listener without a delegate.
     */
    @Override
    public void listInvitation(ActionListener<List<Invitation>> listener) {
        Observable
                .fromCallable(new Callable<List<Invitation>>() {
                    @Override
                    public List<Invitation> call() throws Exception {
                        List<Invitation> invitationList = getService(InvitationService.class).list();
                        if (invitationList == null) {
                            invitationList = Collections.emptyList();
                        }
                        return invitationList;
                    }
                })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<List<Invitation>>() {
                    @Override
                    public void call(List<Invitation> invitations) {
                        listener.onResponse(invitations);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }

    @Override
    public void deleteInvitation(final String invitationId, ActionListener<Boolean> listener) {
        // Reports true whenever deleteByInvitationId returns without throwing; a thrown exception
        // reaches the delegate's onFailure instead.
        final NullableListener<Boolean> delegate = getNullableDelegate(listener);
        Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        getService(InvitationService.class).deleteByInvitationId(invitationId);
                        return true;
                    }
                })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        delegate.onResponse(success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        delegate.onFailure(throwable);
                    }
                });
    }

    /**
     * The arguments are passed unchanged to UserService.search, with the delegate as its listener.
     */
    @Override
    public void search(String keyword, boolean withFromCompany, int maxResult, ActionListener<List<User>> listener) {
        // 转换器
        final ActionDelegate<List<User>> delegate = getActionDelegate(listener);
        getService(UserService.class).search(keyword, withFromCompany, maxResult, delegate);
    }

    /**
     * Runs after a successful upload: deletes the stored UserImg resource for the user, points the
     * file mapping cache at the new file, posts an AvatarModifyEvent asking for a network load,
     * and only then decodes the file for the listener.
     */
    private void uploadHeadImgSuccess(final File newHeadImg, final ActionListener<Bitmap> listener) {
        Observable
                .fromCallable(new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() throws Exception {
                        String userId = TempStatus.get().getUserId();
                        String userName = TempStatus.get().getUserName();

                        ResourceService resourceService = getService(ResourceService.class);
                        resourceService.deleteImgById(userId, null, ResourceType.UserImg);

                        FileMappingCache.putFileMapping(userId, newHeadImg.getAbsolutePath());
                        EventManager.postEvent(new AvatarModifyEvent(userId, userName, RequestOption.newOption(RequestOption.NETWORK)), false);
                        // BitmapFactory.decodeFile returns null when the file cannot be decoded,
                        // so the listener may receive a null bitmap even though the upload
                        // succeeded.
                        Bitmap bitmap = BitmapFactory.decodeFile(newHeadImg.getAbsolutePath());
                        return bitmap;
                    }
                })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        listener.onResponse(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }

    @Override
    public void updateHeadImg(final Bitmap bitmap, final ActionListener<Bitmap> listener) {
        // The target file name is the MD5 of the user ID plus the current time in milliseconds,
        // computed before the chain starts, so each call writes a new file.
        String tmpUserId = TempStatus.get().getUserId();
        final String fileName = StringUtils.toMD5(tmpUserId + System.currentTimeMillis());
        Observable
                .fromCallable(new Callable<File>() {
                    @Override
                    public File call() throws Exception {
                        // A null or already recycled bitmap fails through the listener's onFailure
                        // instead of being written.
                        if (bitmap == null || bitmap.isRecycled()) {
                            throw new BizException("bitmap 不存在!");
                        }
                        String dir = PathManager.get().getDirByResType(ResourceType.UserImg, false);
                        File file = new File(dir, fileName);
                        FileOutputStream fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                        // The caller's bitmap is recycled once written, so it must not be drawn or
                        // reused after a successful write.
                        bitmap.recycle();
                        return file;
                    }
                })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The saved file then goes through the File overload, which uploads it and
                        // finishes with uploadHeadImgSuccess.
                        updateHeadImg(file, listener);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }

    /**
     * Returns the stored session for this ID if one exists, otherwise builds one from the
     * arguments; either way the session is mapped to a RecentContactsBean for the caller.
     */
    @Override
    public void buildSession(final String sessionId, final String sessionName, final String chatType, final Message lastMessage, final ActionListener<RecentContactsBean> listener) {
        Observable
                .fromCallable(new Callable<RecentContactsBean>() {
                    @Override
                    public RecentContactsBean call() throws Exception {
                        Session session = getService(SessionService.class).get(sessionId);
                        // A new session takes the given type, name and last message, the current
                        // time, and the saved session settings.
                        if (session == null) {
                            session = new Session();
                            session.setSessionId(sessionId);
                            session.setType(chatType);
                            session.setSessionName(sessionName);
                            session.setLastMessage(lastMessage);
                            session.setSessionTime(System.currentTimeMillis());
                            // 应用设置信息
                            ApplySessionSettingHelper.apply2Session(getService(SettingService.class), session);
                            if (lastMessage != null) {
                                // 如果最后一条消息为空，则不会插入数据库
                                getService(SessionService.class).create(session);
                            }
                        }
                        // A new session that was not saved is still mapped and returned, so the
                        // caller gets a bean even when nothing was stored.
                        return new SessionMapper().transform(session);
                    }
                })
                .compose(RxSchedulers.io2Main())
                .subscribe(new Action1<RecentContactsBean>() {
                    @Override
                    public void call(RecentContactsBean recentContactsBean) {
                        listener.onResponse(recentContactsBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.onFailure(throwable);
                    }
                });
    }

    /**
     * Answered synchronously through UserRelationService on the calling thread, unlike the local
     * reads above that go through an Observable.
     */
    @Override
    public boolean isFriend(String id) {
        return getService(UserRelationService.class)
                .isFriend(id);
    }
}
