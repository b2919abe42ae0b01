package com.ixlaren.memobile.oa_mail.ui.event;

/**
 * 请求显示邮件基本详情（发件人、收件人、抄送、密送）弹窗的事件
 */
public class BaseDetailsDialogEvent {
}
