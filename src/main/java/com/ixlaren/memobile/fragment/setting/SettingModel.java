/*
 * Uses the login model's behaviour as the setting model and adds nothing.
 */
package com.ixlaren.memobile.fragment.setting;

import com.ixlaren.memobile.activity.login.LoginModel;

public class SettingModel extends LoginModel implements SettingContract.ISafeSettingModel
{
}
