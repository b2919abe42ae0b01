package com.ixlaren.settings;

/**
 * 设备实体
 *
 */
public interface DeviceInfo {

    /**
     * 版本
     */
    String version();

    /**
     * 名称
     */
    String name();

    /**
     * mac地址
     */
    String mac();

    /**
     * ip地址
     */
    String ip();

    /**
     * 操作系统名称
     */
    String osName();

    /**
     * 操作系统版本
     */
    String osVersion();

    /**
     * 是否是手机类型
     */
    boolean isMobile();

    /**
     * 设备类型
     */
    String type();

    /**
     * The default implementation returns null here.
     */
    String ci();

    /**
     * user agent信息
     */
    String userAgent();

}
