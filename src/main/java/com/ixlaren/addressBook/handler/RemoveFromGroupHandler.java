/*
 * Handles "removeFromGroup" by taking one target out of a group's stored members and firing the
 * request with a monitor message. A missing target means the current user from JimContext, and the
 * request is filled with that user's id and name before it is fired. When the target is the
 * current user, the group is also added to the settings excludes.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.response.RemoveFromGroup;
import com.ixlaren.addressBook.utils.GroupUtils;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.context.JimContext;
import com.ixlaren.message.model.Message;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.transport.TransportChannel;

import java.util.Collections;

public class RemoveFromGroupHandler extends BaseGroupHandler {
    @Inject
    JimContext jimContext;
    @Inject
    SettingService settingService;
    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {
        Pair<RemoveFromGroup, Message> p = parse(request);
        fireApiObj(p.first);
        fireMessage(request, p.second);
    }

    private Pair<RemoveFromGroup, Message> parse(JimRequest request) {
        RemoveFromGroup removeFromGroup = request.asClass(RemoveFromGroup.class);
        String groupId = removeFromGroup.getGroupId();
        updateLastSyncId(request, removeFromGroup);

        String targetId = removeFromGroup.getTargetId();

        // The current user is read under the "current_user" key. A missing attribute leaves userId
        // null, so the exclude check below never matches.
        User currentUser = jimContext.getAttribute("current_user", User.class);
        String userId = null;
        if (currentUser != null) {
            userId = currentUser.getUserId();
        }
        // With no target and no current user, targetId stays null and no member is removed, but
        // the request is still fired.
        if (targetId == null) {
            targetId = userId;
            String targetName = currentUser != null? currentUser.getName() : null;
            removeFromGroup.setTargetId(targetId);
            removeFromGroup.setTargetName(targetName);
        }
        if (targetId != null) {
            if (targetId.equals(userId)) {
                settingService.addExcludes(groupId);
            }
            GroupUtils.removeGroupMembers(groupService, groupId, Collections.singletonList(targetId), null);
        }

        return new Pair<>(removeFromGroup, GroupMessageMonitorFactory.monitor(apiKey(), removeFromGroup));
    }

    @Override
    protected String apiKey() {
        return "removeFromGroup";
    }
}
