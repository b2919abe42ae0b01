/*
 * Point state codes; the three values are distinct, so states can be compared with ==.
 */
package com.ixlaren.memobile.activity.gestureedit.common;

public class Constants {
    // 普通状态
    public static final int POINT_STATE_NORMAL = 0;
    // 选中状态
    public static final int POINT_STATE_SELECTED = 1;
    // 错误状态
    public static final int POINT_STATE_WRONG = 2;
}
