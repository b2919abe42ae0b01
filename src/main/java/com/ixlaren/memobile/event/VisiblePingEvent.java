package com.ixlaren.memobile.event;

/**
 * 描述：可见响应事件
 */

public class VisiblePingEvent {
}
