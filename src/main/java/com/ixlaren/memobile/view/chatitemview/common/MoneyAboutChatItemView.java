/*
 * Base class for money-related chat items that share one layout made of a root, an icon, a title,
 * a description and a subtitle. Subclasses choose the icon, the subtitle string and whether to use
 * their own send and receive backgrounds. This class applies those choices during initialisation
 * and direction setup. Callers then fill in the title and description with setData, which also
 * sets the root's activated state.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;

public abstract class MoneyAboutChatItemView extends CommonChatItemView {

    @BindView(R.id.ll_money_about_root)
    LinearLayout mLLMoneyAboutRoot;
    @BindView(R.id.iv_icon)
    ImageView mIVIcon;
    @BindView(R.id.tv_title)
    TextView mTVTitle;
    @BindView(R.id.tv_description)
    TextView mTVDescription;
    @BindView(R.id.tv_sub_title)
    TextView mTVSubTitle;

    public MoneyAboutChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initChildFields() {

    }

    @Override
    protected int getMessageContentById() {
        return R.layout.view_money_about_chat_item;
    }

    @Override
    protected boolean setMessageContent(RelativeLayout containView) {
        return false;
    }

    @Override
    protected void initChildListener() {

    }

    @Override
    protected void initChildData(ViewGroup rootView) {
        // super runs first, so the base initialisation comes before the subclass-specific subtitle
        // and icon.
        super.initChildData(rootView);
        mTVSubTitle.setText(giveMeSubTitleResId());
        mIVIcon.setImageResource(giveMeIconResIdWithActivated());

    }

    @Override
    protected boolean needToSetBubbleBackground() {
        return false;
    }

    @Override
    protected void setSendMessageContentLayout() {
        // For example, when useCustomBackground is false, a sent item gets bg_red_package_sender;
        // when it is true, the item gets the subclass resource for isSender = true.
        int backgroundResId = useCustomBackground() ? giveMeCustomBackgroundResId(true) : R.drawable.bg_red_package_sender;
        mLLMoneyAboutRoot.setBackgroundResource(backgroundResId);
    }

    @Override
    protected void setReceiveMessageContentLayout() {
        int backgroundResId = useCustomBackground() ? giveMeCustomBackgroundResId(false) : R.drawable.bg_red_package_receiver;
        mLLMoneyAboutRoot.setBackgroundResource(backgroundResId);
    }

    @DrawableRes
    protected int giveMeCustomBackgroundResId(boolean isSender) {
        return 0;
    }

    public void setData(String title, String description, boolean hasReceived) {
        mTVTitle.setText(title);
        mTVDescription.setText(description);
        // Activated state set on a ViewGroup is passed down to its children, so the icon and texts
        // also reflect whether the item was received.
        mLLMoneyAboutRoot.setActivated(hasReceived);
    }

    @Override
    public View getContentView() {
        // The money root is reported as the content view.
        return mLLMoneyAboutRoot;
    }

    protected abstract boolean useCustomBackground();

    @DrawableRes
    protected abstract int giveMeIconResIdWithActivated();

    @StringRes
    protected abstract int giveMeSubTitleResId();

}
