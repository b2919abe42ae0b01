/*
 * Settings model that inherits all its behaviour from GroupModel and adds nothing.
 */
package com.ixlaren.memobile.activity.address.settings.group;

import com.ixlaren.memobile.fragment.address.group.GroupModel;

public class ChatGroupSettingsMode extends GroupModel implements IChatGroupSettingsMode{

}
