/*
 * Single-method callback; the group-chat flag arrives as a String, not a boolean.
 */
package com.ixlaren.memobile.view.chatinputbar.listener;

import com.ixlaren.memobile.view.chatinputbar.FunctionBar;

import java.util.List;

public interface OnFunctionClickListener {
    /**
     * 传递一个标志，那个功能条被点击（群聊，单聊）
     * @param functionBeen 用户点击的功能条内容
     * @param isGroupChat 是否是群聊
     */
    void onFunctionClick(List<FunctionBar.FunctionBean> functionBeen, String isGroupChat);
}
