package com.ixlaren.memobile.fragment.setting;

/**
 * Click ids for settings rows; reordering the constants changes their ordinal values.
 */
public enum SettingOnclickId
{
  ACCOUNT_SAFE,       //账号与安全
  NEW_MESSAGE_NOTIFY, //新消息通知
  CHAT,               //聊天
  COMMON,             //通用
  ABOUT,              //关于
  LOGOUT,             //退出登陆
  CACHE_CLEAN,        //清理存储空间
  PRODUCE_LOG,
}
