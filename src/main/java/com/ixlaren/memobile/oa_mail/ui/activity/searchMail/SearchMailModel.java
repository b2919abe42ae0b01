package com.ixlaren.memobile.oa_mail.ui.activity.searchMail;

import com.ixlaren.memobile.base.BaseModel;

/**
 * 搜索邮箱：Model层实现
 */
class SearchMailModel extends BaseModel implements SearchMailContract.ISearchMailModel
{
}
