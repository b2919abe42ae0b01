package com.ixlaren.memobile.oa_mail.ui.activity.newMail;

import com.ixlaren.memobile.base.BaseModel;

/**
 * @Package: com.ixlaren.memobile.oa_mail.ui.activity.newMail
 * @Description: NewMail Model
 */
public class NewMailModel extends BaseModel implements NewMailContract.INewMailModel {

}
