package com.ixlaren.memobile.activity.address.settings.group;

import com.ixlaren.memobile.fragment.address.group.IGroupModel;

/**
 * 会话成员列表设置界面Model
 */

public interface IChatGroupSettingsMode extends IGroupModel {
}
