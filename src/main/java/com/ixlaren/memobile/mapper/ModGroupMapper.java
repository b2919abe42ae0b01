/*
 * Builds a modGroup server request from a group-modification request. The group's intro and name
 * come from the locally stored group, not from the request.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.request.ModGroupRequest;
import com.ixlaren.addressBook.response.ModGroup;
import com.ixlaren.memobile.event.ServerRequestAction;

/**
 * 修改群组信息
 */
public class ModGroupMapper extends ServerGroupMapper<ModGroupRequest> {


    @Override
    public ServerRequestAction transform(@NonNull ModGroupRequest modGroupRequest) {
        String groupId = modGroupRequest.getGroupId();
        Group group = groupService.get(groupId);
        // An unknown group id yields null instead of an action, so callers must handle that case.
        if (group == null) {
            return null;
        }

        ServerRequestAction requestAction = new ServerRequestAction("modGroup");
        ModGroup modGroup = new ModGroup();
        // Fills the shared base fields before the group-specific ones.
        setBaseServerGroup(modGroup);
        modGroup.setGroupId(groupId);
        modGroup.setIntro(group.getIntro());
        modGroup.setGroupName(group.getName());
        requestAction.setParam(modGroup);
        return requestAction;
    }
}
