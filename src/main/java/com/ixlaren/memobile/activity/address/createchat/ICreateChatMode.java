package com.ixlaren.memobile.activity.address.createchat;

import com.ixlaren.memobile.fragment.address.group.create.IGroupCreateMode;

/**
 * 创建聊天
 */

public interface ICreateChatMode extends IGroupCreateMode {
}
