/*
 * Model for the settings screen; all of its behavior, including the queryUser lookup the presenter
 * uses, is inherited from UserModel.
 */
package com.ixlaren.memobile.fragment.mysettings;

import com.ixlaren.memobile.fragment.address.UserModel;

public class MySettingsModel extends UserModel implements MySettingsContract.IMySettingsModel {
}
