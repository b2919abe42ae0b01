package com.ixlaren.settings.model;

/**
 * 具体应用消息推送设置
 */
public class AppRemindChatSetting extends ChatSetting {
}
