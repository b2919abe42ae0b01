package com.ixlaren.memobile.activity.chat.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 聊天输入框的文字监听，子类只需覆盖关心的回调。
 */
public abstract class ChatTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
