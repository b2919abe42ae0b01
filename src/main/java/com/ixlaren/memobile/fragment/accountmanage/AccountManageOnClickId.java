/*
 * Ids for the phone and email rows; their names serve as item ids.
 */
package com.ixlaren.memobile.fragment.accountmanage;

/**
 * 模块：账号管理
 * 功能：主要用于判断点击的标签的id
 */

public enum AccountManageOnClickId {
    PHONE,
    EMAIL
}
