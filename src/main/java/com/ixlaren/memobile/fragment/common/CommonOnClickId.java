package com.ixlaren.memobile.fragment.common;

/**
 * ItemView点击事件的id值
 */
public enum CommonOnClickId {
    /**
     * Ids are compared by their toString() names, so renaming a constant changes the row id.
     */
    DIRECTION_CHANGE,//方向切换
    FONT_SIZE,//字号大小
    PHOTO_VIDEO,//照片视频
    FLOW_STATISTICS,//流量统计
    STORAGE_SPACE;//存储空间
}
