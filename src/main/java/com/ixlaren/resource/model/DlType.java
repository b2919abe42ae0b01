package com.ixlaren.resource.model;

/**
 * Download sources. A non-null url in DlSetup makes this type ignored.
 */
public enum DlType {
    IM_HEAD, // 头像
    IM_OTHERS, // IM中待下载的其它类型消息文件
    CA_ICON, // CA应用的图标
    CA_OTHERS, // CA应用中待下载的其它类型文件
    URL // 根据传入的URL进行下载
}
