/*
 * Field-less marker event; its type alone carries the meaning.
 */
package com.ixlaren.memobile.event;

public class ChatRecordsClearedEvent {
}
