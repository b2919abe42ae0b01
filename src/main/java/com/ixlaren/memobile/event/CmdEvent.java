package com.ixlaren.memobile.event;

/**
 * 描述：事件总线关键会话命令的基类
 */

public abstract class CmdEvent {

}
