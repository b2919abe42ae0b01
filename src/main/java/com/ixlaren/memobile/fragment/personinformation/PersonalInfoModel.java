package com.ixlaren.memobile.fragment.personinformation;

import com.ixlaren.memobile.fragment.address.UserModel;

/**
 * 功能描述：个人信息界面数据处理类
 */
public class PersonalInfoModel extends UserModel implements PersonalInfoContract.IPersonalInfoModel {

}
