/*
 * Red package chat item that uses the standard sender and receiver backgrounds, the red package
 * icon and the red package subtitle inside its parent's shared layout.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;

import com.ixlaren.memobile.R;

public class RedPackageChatItemView extends MoneyAboutChatItemView {

    public RedPackageChatItemView(Context context) {
        super(context);
    }

    @Override
    protected boolean useCustomBackground() {
        return false;
    }

    @Override
    protected int giveMeIconResIdWithActivated() {
        return R.drawable.ic_red_package;
    }

    @Override
    protected int giveMeSubTitleResId() {
        return R.string.red_package;
    }
}
