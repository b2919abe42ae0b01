/*
 * Model for the VPN server setting contract, adding nothing to BaseModel.
 */
package com.ixlaren.memobile.activity.serversetting;

import com.ixlaren.memobile.base.BaseModel;

public class OAMailServerSettingModel extends BaseModel implements OAMailServerSettingContract.IOAMailServerSettingModel {
}
