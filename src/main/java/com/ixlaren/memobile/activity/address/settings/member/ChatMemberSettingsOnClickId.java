package com.ixlaren.memobile.activity.address.settings.member;

/**
 * 联系人聊天设置ID枚举值
 */

public enum ChatMemberSettingsOnClickId {
    /**
     * Click ids for the rows on the one-to-one chat settings screen.
     */
    TOPCHAT,    //置顶
    NODISTURB,    //消息免打扰
    ADDASFRIEND,    //加为好友
    CHATIMAGE,    //历史图片
    WANDERCHAT,    //漫游聊天记录
    QUERYCHAT,
    CLEARCHAT
}
