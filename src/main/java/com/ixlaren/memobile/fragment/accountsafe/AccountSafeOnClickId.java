package com.ixlaren.memobile.fragment.accountsafe;

/**
 * 账号与安全界面 RowItem 列表
 */
public enum AccountSafeOnClickId {

    /**
     * Names are used through toString() as row ids, so renaming a constant changes the ids matched
     * in onItemClick.
     */
    ACCount_MANAGE,  //账号管理
    ALETER_PASSWORD, //修改密码
    GESTURE_PASSWORD,//手势密码
    FINGER_PRINT //指纹
    ;

}
