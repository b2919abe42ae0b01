package com.ixlaren.memobile.fragment.accountmanage;

import com.ixlaren.memobile.fragment.appcenter.AppCenterModel;

/**
 * 帐号管理model
 */

public class AccountManageModel extends AppCenterModel implements
        AccountManageContract.IAccountManageModel {

}
