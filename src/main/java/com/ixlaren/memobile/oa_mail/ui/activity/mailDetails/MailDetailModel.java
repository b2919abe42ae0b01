package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

import com.ixlaren.memobile.base.BaseModel;

/**
 * @describe: OA 邮件详情 ： model
 */

class MailDetailModel extends BaseModel implements MailDetailsContract.IMailDetailModel{

}
