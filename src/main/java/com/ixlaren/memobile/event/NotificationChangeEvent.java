package com.ixlaren.memobile.event;

/**
 * 描述：通知栏的状态被改变
 */

public class NotificationChangeEvent {
}
