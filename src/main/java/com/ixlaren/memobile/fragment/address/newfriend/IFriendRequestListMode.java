package com.ixlaren.memobile.fragment.address.newfriend;

import com.ixlaren.memobile.fragment.address.IUserModel;

/**
 * 好友申请(新朋友)界面的model接口: 申请列表, 同意/拒绝/删除申请, 发出申请都来自 IUserModel
 */
public interface IFriendRequestListMode extends IUserModel {
}
