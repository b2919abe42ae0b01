package com.ixlaren.memobile.activity.address.settings.group;

/**
 * 群聊天设置ID枚举值
 */
public enum GroupSettingIdEnum {
    /**
     * The constant order fixes ordinal() and values(), so inserting or reordering entries shifts
     * both.
     */
    GROUP_NAME,    //群名称
    GROUP_INTRO,    //群介绍
    GROUP_SHARE,    //群共享
    GROUP_FIX_TOP,    //群置顶
    GROUP_DISTURB,    //群消息免打扰
    GROUP_FIX,
    GROUP_HISTOR_IMG,    //历史图片
    GROUP_SERVER_RECORD,    //漫游聊天记录
    GROUP_QUERY_RECORD,    //查询聊天记录
    GROUP_CLEAN_RECORD,    //清空当前聊天记录
    GROUP_MEMBER_COUNT,
    GROUP_MEMBER_GRID,
    GROUP_MEMBER_ADD,
    GROUP_ADMINT_SET,
    GROUP_MEMBERS
}
