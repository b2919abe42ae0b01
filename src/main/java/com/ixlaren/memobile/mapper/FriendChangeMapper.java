/*
 * Turns a friend change into a ServerRequestAction. The request key names the action, and a new
 * PrimaryFriend becomes its parameter. That PrimaryFriend has a null id, the current time, and the
 * user's id and name.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;

import com.ixlaren.addressBook.response.PrimaryFriend;
import com.ixlaren.memobile.event.ServerRequestAction;
import com.ixlaren.memobile.fragment.address.addressbook.bean.SimpleUser;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;

/**
 * 好友变更
 */
public class FriendChangeMapper extends AbstractMapper<FriendChangeMapper.SimpleKey, ServerRequestAction> {
    @Override
    public ServerRequestAction transform(@NonNull SimpleKey simple) {
        ServerRequestAction requestAction = new ServerRequestAction(simple.requestKey);
        PrimaryFriend primaryFriend = new PrimaryFriend();
        primaryFriend.setId(null);
        primaryFriend.setTime(System.currentTimeMillis());
        primaryFriend.setUserId(simple.simpleUser.getUserId());
        primaryFriend.setName(simple.simpleUser.getUserName());
        requestAction.setParam(primaryFriend);
        return requestAction;
    }

    /**
     * Plain pair of public fields. simpleUser must be non-null before transform, because transform
     * reads its id and name directly.
     */
    public static class SimpleKey {
        public String requestKey;
        public SimpleUser simpleUser;
    }
}
