package com.ixlaren.resource.model;

/**
 * Description: 文件命名冲突的处理策略
 */

public enum OnConflict {
    /**
     * 挤掉同文件名的原来文件
     */
    REPLACE,
    /**
     * 通过加数字来避免文件名重复
     */
    MASK,
    /**
     * 抛出文件名冲突的异常
     */
    EXCEPTION
}
