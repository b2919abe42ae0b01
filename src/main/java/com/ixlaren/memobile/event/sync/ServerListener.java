/*
 * Turns server push requests into app events and callbacks. onServerRequest wraps each
 * ServerRequestEvent in a ServerRequestAction and lets preHandle run per-action side effects, such
 * as refreshing group or user avatars, disabling reconnect on kick, splitting off invisible
 * messages and starting log upload. The action is posted through EventManager only when preHandle
 * did not claim it. Afterwards every callback registered for the action string receives the raw
 * parameter, whether or not the action was posted. The callback map and the single upload task are
 * shared across all requests.
 */
package com.ixlaren.memobile.event.sync;

import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.ServerRequestEvent;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.response.AddGroupMember;
import com.ixlaren.addressBook.response.GroupMemberChanged;
import com.ixlaren.addressBook.response.QuitGroup;
import com.ixlaren.addressBook.response.RemoveFromGroup;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.addressBook.utils.GroupUtils;
import com.ixlaren.common.inject.Listener;
import com.ixlaren.context.JimContext;
import com.ixlaren.event.Observes;
import com.ixlaren.memobile.CallbackBridge;
import com.ixlaren.memobile.CommonCallback;
import com.ixlaren.memobile.activity.welcome.DispatcherPresenter;
import com.ixlaren.memobile.event.EventManager;
import com.ixlaren.memobile.event.InvisibleMessageArrivedEvent;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.image.AvatarModifyEvent;
import com.ixlaren.memobile.image.ImageInnerCache;
import com.ixlaren.memobile.image.glidemodule.AvatarModel;
import com.ixlaren.memobile.task.UploadLogTask;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.loader.FileMappingCache;
import com.ixlaren.mmbusinesslogiclayer.task.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Listener
public class ServerListener {

    /**
     * Keyed by action name; each bridge holds every callback registered for that action.
     */
    private ConcurrentHashMap<String, CallbackBridge<CommonCallback<Object>>> mActionCallbacks = new ConcurrentHashMap<>();
    /**
     * One task instance is reused, so its running state spans successive logUpload requests.
     */
    private Task mUploadTask = new UploadLogTask();

    @Inject
    GroupService groupService;

    @Inject
    JimContext jimContext;

    public ServerListener() {
    }

    public void registerCallback(String action, CommonCallback<Object> callback){
        // putIfAbsent followed by get makes concurrent registrations for the same action share one
        // bridge instead of replacing each other's. The action must not be null, because
        // ConcurrentHashMap rejects null keys.
        mActionCallbacks.putIfAbsent(action,new CallbackBridge<>());
        CallbackBridge<CommonCallback<Object>> callbackBridge = mActionCallbacks.get(action);
        if(callbackBridge != null)
            callbackBridge.addCallback(callback);
    }

    public void unregisterCallback(String action, CommonCallback<Object> callback){
        CallbackBridge<CommonCallback<Object>> callbackBridge = mActionCallbacks.get(action);
        if(callbackBridge != null)
            callbackBridge.removeCallback(callback);
    }

    public void onServerRequest(@Observes ServerRequestEvent serverRequestEvent){
        final String action = serverRequestEvent.getAction();
        final Object param = serverRequestEvent.getParam();

        ServerRequestAction requestAction = new ServerRequestAction(action);
        requestAction.setParam(param);

        // A null action also counts as handled, so nothing is posted for it.
        if (!preHandle(requestAction)) {
            postEvent(requestAction);
        }

        // The null check is needed because ConcurrentHashMap.get throws on a null key. Callbacks
        // run even for actions preHandle consumed, such as modHead or logUpload.
        CallbackBridge<CommonCallback<Object>> callbackBridge = (action == null) ? null : mActionCallbacks.get(action);
        if(callbackBridge != null)
            callbackBridge.callback(cb->{
                cb.onResult(param);
                return null;
            });
    }

    //返回true，表示当前ServerRequestAction不再分发
    private boolean preHandle(ServerRequestAction requestAction) {
        boolean handled = false;
        final String action = requestAction.getRequestAction();
        if(action == null)
            return true;

        final Object actionParam = requestAction.getParam();
        // Each case casts the parameter to the type that action carries. Actions not listed leave
        // handled false and are posted normally.
        switch (action) {
            case "addGroupMember": {
                AddGroupMember agm = (AddGroupMember) actionParam;
                groupMemberAdded( agm.getGroupId(), agm.getGroupName());
            }
            break;
            case "removeFromGroup": {
                RemoveFromGroup rfg = (RemoveFromGroup) actionParam;
                String rfgId = rfg.getTargetId();
                // A null target id passes null effects, which makes groupMemberRemoved return
                // without refreshing.
                groupMemberRemoved( rfg.getGroupId(), rfg.getGroupName(),
                        (rfgId == null) ? null : Collections.singletonList(rfgId));
            }
            break;
            case "quitGroup": {
                QuitGroup qg = (QuitGroup) actionParam;
                String qgId = qg.getUserId();
                groupMemberRemoved(qg.getGroupId(), qg.getGroupName(),
                        (qgId == null) ? null : Collections.singletonList(qgId));
            }
            break;
            case "removeGroupMember": {
                GroupMemberChanged rgm = (GroupMemberChanged) actionParam;
                // The ids arrive comma-separated, e.g. "u1,u2" becomes [u1, u2]. With no ids, the
                // empty list matches no avatar, so nothing is refreshed.
                String rgmIds = rgm.getUserIds();
                List<String> rgmEffects = new ArrayList<>();
                if (rgmIds != null) {
                    rgmEffects = Arrays.asList(rgmIds.split(","));
                }
                groupMemberRemoved( rgm.getGroupId(), rgm.getGroupName(), rgmEffects);
            }
            break;
            case "modHead": {//修改用户头像
                String userId = (String) actionParam;
                //强制刷新,下次使用
                FileMappingCache.removeFileMapping(userId);
                //立刻刷新
                postEvent(new AvatarModifyEvent(userId, "头像", RequestOption.newOption(RequestOption.NETWORK)));
                // The avatar event above replaces the general post of this action.
                handled = true;
            }

            break;
            case "kick":
                // Stops automatic re-login after a kick. handled stays false, so the kick action
                // is still posted.
                NodeConnectHelper.get().setReconnectFlag(false);
                break;
            case "message":
                Message message = (Message) actionParam;
                // Every message, visible or not, reaches the dispatcher first.
                DispatcherPresenter.notify(message);
                // 不可见消息单独分发，不再作为普通请求分发
                boolean msgIfInvisible = MsgUITraceControl.isInvisible(message);
                if (msgIfInvisible) {
                    postEvent(new InvisibleMessageArrivedEvent(message));
                    handled = true;
                }else {
                    // Visible messages fall through with handled false and are posted as ordinary
                    // actions after the avatar check.
                    changeGroupHeadImgWhenMessageArrived(message);
                }
                break;
            case "logUpload":
                if (mUploadTask.isRunning()) {
                    VLogger.d("收到上传log请求，但是log请求还在处理!");
                    handled = true;
                } else {
                    // The parameter is stored in the shared context under logParamKey before the
                    // task is started.
                    jimContext.setAttribute("logParamKey", actionParam);
                    mUploadTask.execute();
                }
                // logUpload is always consumed here, whether the task was started or skipped.
                handled = true;
                break;
        }
        return handled;
    }

    // 本地没有该群的头像映射时，重建映射并通知刷新群头像
    private synchronized void changeGroupHeadImgWhenMessageArrived(Message message) {
        if (message==null)
            return;
        final String mGroupId = message.getGroupId();
        if (mGroupId != null) {
            List<AvatarModel> ams = ImageInnerCache.getGroupHI(mGroupId);
            if (ams == null) {
                Group group = groupService.get(mGroupId);
                // A locally stored group that fails validation is fetched again via queryGroup.
                if (!GroupUtils.isValidate(group)) {
                    group = groupService.queryGroup(mGroupId);
                }
                // The event needs a group name, so a rebuilt mapping for an unnamed or missing
                // group posts nothing.
                if (ImageInnerCache.resetGroupHIMapping(group)) {
                    if (group != null && group.getName() != null)
                        postEvent(new AvatarModifyEvent(mGroupId, group.getName()));
                }
            }
        }
    }

    private static void groupMemberAdded(String groupId, String groupName) {
        if (groupId == null || groupName == null)
            return;
        // Without a cached mapping nothing is rebuilt. For example, a mapping of 3 avatars is
        // rebuilt when a member joins, while one of 4 is not.
        List<AvatarModel> modelList = ImageInnerCache.getGroupHI(groupId);
        // 群头像已有映射且不足4个成员时才刷新
        if (modelList != null && modelList.size() < 4)
            if (ImageInnerCache.resetGroupHIMapping(groupId)) {
                postEvent(new AvatarModifyEvent(groupId, groupName));
                VLogger.d("addGroupMember,需要更新群组头像！");
            }
    }

    private static void groupMemberRemoved(String groupId, String groupName,
                                           List<String> effects) {
        if (groupId == null || groupName == null)
            return;
        List<AvatarModel> modelList = ImageInnerCache.getGroupHI(groupId);
        // 被移除的成员出现在群头像中时才刷新
        if (effects != null && modelList != null) {
            boolean updateHead = false;
            // The labelled break leaves both loops at the first removed id found among the
            // avatars. For example, avatars u1, u2, u3 and effects [u5, u2] match on u2 and
            // trigger a reset.
            mark:
            for (AvatarModel model : modelList) {
                for (String id : effects) {
                    if (TextUtils.equals(model.getUserId(), id)) {
                        updateHead = true;
                        break mark;
                    }
                }
            }
            // The event is posted only if resetGroupHIMapping reports success.
            if (updateHead && ImageInnerCache.resetGroupHIMapping(groupId)) {
                postEvent(new AvatarModifyEvent(groupId, groupName));
                VLogger.d("removeGroupMember,需要更新群组头像！");
            }
        }
    }

    private static void postEvent(Object object) {
        EventManager.postEvent(object, false);
    }
}
