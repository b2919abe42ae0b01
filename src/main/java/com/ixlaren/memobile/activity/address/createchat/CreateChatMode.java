package com.ixlaren.memobile.activity.address.createchat;

import com.ixlaren.memobile.fragment.address.group.create.GroupCreateMode;

/**
 * 创建聊天
 */

public class CreateChatMode extends GroupCreateMode implements ICreateChatMode {
}
