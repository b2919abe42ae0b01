/*
 * Empty model for the server settings screen that adds nothing to BaseModel.
 */
package com.ixlaren.memobile.activity.serversetting;

import com.ixlaren.memobile.base.BaseModel;

public class ServerSettingModel extends BaseModel implements ServerSettingContract.IServerSettingModel
{
}
