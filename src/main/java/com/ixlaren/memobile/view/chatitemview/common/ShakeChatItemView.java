/*
 * Renders a shake message as a single TextView built in code, showing a fixed label with an icon
 * beside it. The label, padding and both icons are loaded once into static fields shared by all
 * instances. Sent items show white text with the sender icon on the left; received items show grey
 * text with the receiver icon on the right.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;

public class ShakeChatItemView extends CommonChatItemView {

    private static boolean IS_INIT = false;
    private static Drawable ICON_SHAKE_SENDER;
    private static Drawable ICON_SHAKE_RECEIVER;
    private static String DISPLAY_SHAKE;
    private static int PADDING;

    private TextView mTV;

    public ShakeChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initChildFields() {
        if (!IS_INIT) {
            synchronized (ShakeChatItemView.class) {
                if (!IS_INIT) {
                    ICON_SHAKE_SENDER = ResourcesUtil.getResourcesDrawable(mContext, R.drawable.item_shakechat_sender);
                    // Bounds are set here because setCompoundDrawables draws with the drawable's
                    // existing bounds, and the same drawable objects are shared by every instance.
                    ICON_SHAKE_SENDER.setBounds(0, 0, ICON_SHAKE_SENDER.getIntrinsicWidth(), ICON_SHAKE_SENDER.getIntrinsicHeight());
                    ICON_SHAKE_RECEIVER = ResourcesUtil.getResourcesDrawable(mContext, R.drawable.item_shakechat_receiver);
                    ICON_SHAKE_RECEIVER.setBounds(0, 0, ICON_SHAKE_RECEIVER.getIntrinsicWidth(), ICON_SHAKE_RECEIVER.getIntrinsicHeight());
                    DISPLAY_SHAKE = ResourcesUtil.getResourcesString(mContext, R.string.display_shake);
                    // Adding 0.5 before the cast rounds the dimension to the nearest pixel.
                    PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.shakechatitemview_padding) + 0.5);

                    IS_INIT = true;
                }
            }
        }

    }

    @Override
    protected int getMessageContentById() {
        return 0;
    }

    @Override
    protected boolean setMessageContent(RelativeLayout containView) {

        mTV = new TextView(mContext);
        mTV.setPadding(PADDING, PADDING, PADDING, PADDING);
        mTV.setGravity(Gravity.CENTER_VERTICAL);
        mTV.setText(DISPLAY_SHAKE);
        // The theme dimension is already in pixels, hence COMPLEX_UNIT_PX.
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_shake_message_text_size));
        mTV.setCompoundDrawablePadding(PADDING);
        containView.addView(mTV);
        return true;

    }


    @Override
    protected void initChildListener() {

    }

    @Override
    protected void setSendMessageContentLayout() {
        // Relies on mTV having been created in setMessageContent.
        mTV.setTextColor(0xffffffff);
        mTV.setCompoundDrawables(ICON_SHAKE_SENDER, null, null, null);
    }

    @Override
    protected void setReceiveMessageContentLayout() {
        mTV.setTextColor(0xff888888);
        mTV.setCompoundDrawables(null, null, ICON_SHAKE_RECEIVER, null);
    }

}
