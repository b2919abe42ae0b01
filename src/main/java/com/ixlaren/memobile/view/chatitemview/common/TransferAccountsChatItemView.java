/*
 * Specialises the money-related chat item for transfers: it enlarges and bolds the title, shrinks
 * the description, turns off the custom background, and supplies its own icon and subtitle
 * resources.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;

public class TransferAccountsChatItemView extends MoneyAboutChatItemView {

    public TransferAccountsChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initChildData(ViewGroup parent) {
        // The parent runs first, so the sizes and bold typeface below are applied after its setup
        // and take effect.
        super.initChildData(parent);
        mTVTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTVTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTVDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    @Override
    protected boolean useCustomBackground() {
        return false;
    }

    @Override
    protected int giveMeIconResIdWithActivated() {
        return R.drawable.ic_transfer_accounts_white;
    }

    @Override
    protected int giveMeSubTitleResId() {
        return R.string.transfer_accounts;
    }
}
