/*
 * Applies a "modGroup" push to the local session and group records and emits a notice. The name is
 * normalised across getName and getGroupName, and the stored session name, group name and intro
 * are updated in place. Only records that changed are written back. modifiedData must run before
 * GroupMessageMonitorFactory.monitor, because it sets the updateIntro and updateName flags that
 * choose the notice text.
 */
package com.ixlaren.addressBook.handler;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.response.ISyncBiz;
import com.ixlaren.addressBook.response.ModGroup;
import com.ixlaren.addressBook.response.PrimaryGroup;
import com.ixlaren.api.JimRequest;
import com.ixlaren.common.util.Context;
import com.ixlaren.common.util.Pair;
import com.ixlaren.message.model.Session;
import com.ixlaren.message.service.SessionService;
import com.ixlaren.message.util.MsgUtils;
import com.ixlaren.transport.TransportChannel;

public class ModGroupHandler extends BaseGroupHandler {

    @Inject
    SessionService sessionService;

    @Override
    public void doMessageReceived(Context context, JimRequest request, TransportChannel channel) throws Exception {

        final ModGroup modGroup = request.asClass(ModGroup.class);
        final String groupId = modGroup.getGroupId();

        updateLastSyncId(request, modGroup);

        // Either may be null; modifiedData then leaves that side untouched and reports false for
        // it.
        final Session oldSession = sessionService.get(groupId);
        final Group oldGroup = groupService.get(groupId);

        final Pair<Boolean, Boolean> modifiedSessionAndGroupPair = modifiedData(oldSession, oldGroup, modGroup);

        if (modifiedSessionAndGroupPair.first)
            sessionService.update(oldSession);

        if (modifiedSessionAndGroupPair.second)
            groupService.update(oldGroup);

        fireApiObj(modGroup);
        // monitor reads the flags that modifiedData set on modGroup, so this call must stay after
        // it.
        fireMessage(request, GroupMessageMonitorFactory.monitor(apiKey(), modGroup));
    }


    /**
     * Throws IllegalArgumentException when both getName and getGroupName are null. Returns
     * (sessionModified, groupModified); e.g. a new name with an unchanged intro sets updateName
     * and gives (true, true) when both records exist with the old name.
     */
    public static Pair<Boolean, Boolean> modifiedData(Session oldSession, Group oldGroup, ModGroup modGroup) {
        String groupName = modGroup.getName();
        if (groupName == null) {
            groupName = modGroup.getGroupName();
        }
        if (groupName == null)
            throw new IllegalArgumentException("修改群组名字为空!");
        else {
            modGroup.setName(groupName);
            modGroup.setGroupName(groupName);
        }
        boolean sessionModified = false;
        boolean groupModified = false;
        if (oldSession != null && !groupName.equals(oldSession.getSessionName())) {
            oldSession.setSessionName(groupName);
            sessionModified = true;
        }
        if (oldGroup != null) {
            String newIntro = modGroup.getIntro();
            // A null intro means the intro is left as it is.
            if (newIntro != null && !newIntro.equals(oldGroup.getIntro())) {
                oldGroup.setIntro(newIntro);
                modGroup.setUpdateIntro(true);
            }
            if (!groupName.equals(oldGroup.getName())) {
                oldGroup.setName(groupName);
                modGroup.setUpdateName(true);
            }

            if (modGroup.isUpdateName() || modGroup.isUpdateIntro())
                groupModified = true;
        }

        return Pair.create(sessionModified, groupModified);
    }

    @Override
    protected String apiKey() {
        return "modGroup";
    }

    /**
     * Builds a ModGroup for a local change, with source fields filled by
     * PrimaryGroup.updateOwnSource, and hands it to MsgUtils.callLocalBizHandler under "modGroup"
     * with the given requestId.
     */
    public static void localModGroupBiz(
            String requestId, ISyncBiz syncBiz, String groupId, String groupName, String intro
    ) {
        ModGroup mg = new ModGroup();
        PrimaryGroup.updateOwnSource(mg, syncBiz, groupId, groupName);
        mg.setName(groupName);
        mg.setIntro(intro);
        MsgUtils.callLocalBizHandler(
                requestId,
                "modGroup",
                mg
        );
    }

}
