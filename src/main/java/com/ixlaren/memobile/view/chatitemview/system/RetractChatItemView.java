/*
 * Row for a retracted-message notice: a centred bubble with white text on the tips background,
 * limited to two thirds of the screen width. That width is worked out once per process by
 * initStaticFields, which the base constructor runs before initChildLayout builds the text view.
 * Callers reach the view through getTextView to set its content.
 */
package com.ixlaren.memobile.view.chatitemview.system;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;

/**
 * Description:撤回消息提醒
 */

public class RetractChatItemView extends SystemChatItemView {

    private ExpressionTextView mTV;

    /**
     * -1 marks the width as not yet computed. After the first instance it keeps that value for all
     * later rows.
     */
    private static int WIDTH = -1;

    public RetractChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initStaticFields() {
        if (WIDTH == -1) {
            // Double-checked: the outer test skips locking once the width is set, and the inner
            // test stops a second thread from recomputing it.
            synchronized (RetractChatItemView.class) {
                if (WIDTH == -1) {
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // For example, a screen 720 px wide gives a maximum width of 480 px.
                    WIDTH = dm.widthPixels * 2 / 3;
                }
            }
        }
    }

    @Override
    protected void initChildLayout(RelativeLayout rootView) {
        mTV = new ExpressionTextView(mContext);
        mTV.setMaxWidth(WIDTH);
        // dip2pxInt turns 3 dp into pixels; the horizontal padding is twice the vertical.
        int px3 = DensityUtil.dip2pxInt(mContext, 3);
        mTV.setPadding(px3 * 2, px3, px3 * 2, px3);
        mTV.setBackgroundResource(R.drawable.shape_basechatitemview_tips_bg);
        // Text size comes from a theme attribute in pixels, so the PX unit is used.
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_system_message_text_size));
        mTV.setTextColor(ResourcesUtil.getResourcesColor(mContext, R.color.white));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.addView(mTV, params);
    }

    public ExpressionTextView getTextView() {
        return mTV;
    }
}
