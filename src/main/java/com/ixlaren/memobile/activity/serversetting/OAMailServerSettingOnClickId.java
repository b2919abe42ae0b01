package com.ixlaren.memobile.activity.serversetting;

/**
 * Constant names serve as item ids and as the "id" result extra, so renaming one breaks the
 * matching.
 */
public enum OAMailServerSettingOnClickId {
    ROUTE,// 选择vpn线路
    VPN_ACCOUNT,// vpn账号
    VPN_PWD// vpn密码
}
