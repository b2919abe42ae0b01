package com.ixlaren.memobile.oa_mail.ui.activity.mailinfo;

import com.ixlaren.memobile.base.BaseModel;

/**
 * 功能：联系人信息
 */
public class MailInfoModel extends BaseModel implements MailInfoContract.IIMailInfoModel {
}
