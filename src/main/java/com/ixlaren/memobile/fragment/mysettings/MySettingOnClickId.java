package com.ixlaren.memobile.fragment.mysettings;

/**
 * Ids of the Mine page rows that are not entrance rows; the name is the bean id.
 */
public enum MySettingOnClickId {
    /**
     * 个人信息卡片
     */
    PERON_INFO
}
