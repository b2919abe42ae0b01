package com.ixlaren.memobile.fragment.personinformation;

/**
 * 功能描述：个人信息界面点击项ID
 */
public enum PersonalInfoOnClickId {
    /**
     * 手机号码
     */
    MOBILE,

    /**分机号码*/
    TELEPHONE;
}
