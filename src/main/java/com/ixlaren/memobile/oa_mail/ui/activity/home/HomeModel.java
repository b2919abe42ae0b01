package com.ixlaren.memobile.oa_mail.ui.activity.home;

import com.ixlaren.memobile.base.BaseModel;

/**
 * OA邮箱首页Model层
 */
public class HomeModel extends BaseModel implements HomeContract.IHomeModel {
}
