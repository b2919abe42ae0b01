/*
 * Model contract for this screen; it declares nothing beyond IChatSettingModel.
 */
package com.ixlaren.memobile.activity.address.settings.member;

import com.ixlaren.memobile.activity.chat.IChatSettingModel;

public interface IChatMemberSettingsModel extends IChatSettingModel {
}
