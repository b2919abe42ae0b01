/*
 * Field-less CmdEvent subtype; its type alone is the signal.
 */
package com.ixlaren.memobile.event;

/**
 * 描述：Ready事件类
 */

public class ReadyEvent extends CmdEvent{

    public ReadyEvent() {
        super();
    }
}
