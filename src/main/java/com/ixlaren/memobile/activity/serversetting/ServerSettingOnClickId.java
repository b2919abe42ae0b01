/*
 * Click identifiers for each server, app server and VPN configuration item.
 */
package com.ixlaren.memobile.activity.serversetting;

/***
 * 用于请求头服务器配置Item项的ON_CLICK_ID
 */
public enum ServerSettingOnClickId
{
    SERVER,
    PORT,
    APP_SERVER,
    VPN_MANUFACTERER,
    VPN_HOST,
    VPN_PORT,
    VPN_NAME,
    VPN_PWD,
}
