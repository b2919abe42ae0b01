package com.ixlaren.memobile.activity.chat.listener;

public interface MessageChangeAction {
}
