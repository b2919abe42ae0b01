/*
 * Stores a newly created group, clears its excludes in SettingService and fires the payload with a
 * group notification. doMessageReceived gives fireMessage a predicate that is true only when the
 * message's sourceId equals the USER_ID value. localCreateGroupBiz builds the payload from a Group
 * for dispatch under "createGroup".
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.response.CreateGroup;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.common.util.ReflectUtils;
import com.ixlaren.message.model.Message;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.preferences.ReplaceablePattern;
import com.ixlaren.settings.service.SettingService;
import com.ixlaren.transport.TransportChannel;

public class CreateGroupHandler extends BaseGroupHandler {
    @Inject
    SettingService settingService;

    @Override
    public void doMessageReceived(Context context, JimRequest jimRequest, TransportChannel ctx) throws Exception {
        Pair<CreateGroup, Message> parsedResult = parse(jimRequest);
        fireApiObj(parsedResult.first);
        fireMessage(jimRequest, parsedResult.second, null, (request, msg) -> {
            // A null message or a null sourceId gives false.
            if (msg != null)
                return msg.getSourceId() != null && msg.getSourceId().equals(ReplaceablePattern.USER_ID.getReplaced(null));
            return false;
        });
    }

    private Pair<CreateGroup, Message> parse(JimRequest jimRequest) {
        CreateGroup data = jimRequest.asClass(CreateGroup.class);

        // The group id, message id and time are passed on before the group is stored and its
        // excludes are removed.
        updateLastSyncId(jimRequest, data.getGroupId(), data.getId(), data.getTime());
        groupService.create(data);
        settingService.removeExcludes(data.getGroupId());
        return new Pair<>(data, GroupMessageMonitorFactory.monitor(apiKey(), data));
    }

    @Override
    protected String apiKey() {
        return "createGroup";
    }

    /**
     * here, sync biz is apply by local user
     */
    public static void localCreateGroupBiz(String requestId, ISyncBiz isb, Group group) {
        CreateGroup cg = new CreateGroup();
        cg.setId(isb.getId());
        cg.setTime(isb.getTime());
        cg.setUserId(ReplaceablePattern.USER_ID.getReplaced(null));
        cg.setUserName(ReplaceablePattern.USER_NAME.getReplaced(null));
        // The group's fields are copied into cg after the id, the time and the USER_ID and
        // USER_NAME values have been set.
        ReflectUtils.copyField(group, cg);
        MsgUtils.callLocalBizHandler(requestId, "createGroup", cg);
    }
}
