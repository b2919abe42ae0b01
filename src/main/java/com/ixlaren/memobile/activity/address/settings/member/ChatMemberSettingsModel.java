package com.ixlaren.memobile.activity.address.settings.member;

import com.ixlaren.memobile.activity.chat.ChatSettingModel;

/**
 * 联系人会话列表界面Model
 */

public class ChatMemberSettingsModel extends ChatSettingModel implements IChatMemberSettingsModel {

}
