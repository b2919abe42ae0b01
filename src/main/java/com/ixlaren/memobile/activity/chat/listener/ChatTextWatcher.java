package com.ixlaren.memobile.activity.chat.listener;

public abstract class ChatTextWatcher {
}
