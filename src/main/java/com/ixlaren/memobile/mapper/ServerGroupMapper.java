/*
 * Base for mappers that turn group changes into server request actions. It gives subclasses the
 * group service and a helper that stamps a PrimaryGroup with the current user and time.
 */
package com.ixlaren.memobile.mapper;

import com.ixlaren.addressBook.response.PrimaryGroup;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

/**
 * 群组数据
 */
public abstract class ServerGroupMapper<T> extends AbstractMapper<T, ServerRequestAction> {

    protected GroupService groupService = getService(GroupService.class);

    protected void setBaseServerGroup(PrimaryGroup primaryGroup) {
        // Clears the id, then reads user id and name from TempStatus at the moment of the call.
        primaryGroup.setId(null);
        primaryGroup.setUserId(TempStatus.get().getUserId());
        primaryGroup.setUserName(TempStatus.get().getUserName());
        primaryGroup.setTime(System.currentTimeMillis());
    }
}
