package com.ixlaren.memobile.fragment.address.search;

import com.ixlaren.memobile.fragment.address.IUserModel;

/**
 *  搜索model接口
 */

public interface ISearchModel extends IUserModel {

}
