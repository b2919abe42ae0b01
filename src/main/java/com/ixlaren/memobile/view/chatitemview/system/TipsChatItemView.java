/*
 * Generic notice row: a centred bubble with white text on the tips background, capped at two
 * thirds of the screen width. The base constructor runs initStaticFields, which computes the width
 * once into a static field, before initChildLayout creates the text view with it. setContent
 * replaces the displayed text.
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
 * Description: 通知提示组的项视图
 *
 */

public class TipsChatItemView extends SystemChatItemView {

    private ExpressionTextView mTV;

    /**
     * -1 means not yet computed. The value is shared by every instance and is never refreshed
     * after that.
     */
    private static int WIDTH = -1;

    public TipsChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initStaticFields() {
        if (WIDTH == -1) {
            // Locks on this class; the second check skips the work if another thread finished
            // first.
            synchronized (TipsChatItemView.class) {
                if (WIDTH == -1) {
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // Integer arithmetic; for example, a width of 1440 px gives 960.
                    WIDTH = dm.widthPixels * 2 / 3;
                }
            }
        }
    }

    @Override
    protected void initChildLayout(RelativeLayout rootView) {

        mTV = new ExpressionTextView(mContext);
        mTV.setMaxWidth(WIDTH);
        // 3 dp is converted to pixels once and reused, doubled for the horizontal padding.
        int px3 = DensityUtil.dip2pxInt(mContext, 3);
        mTV.setPadding(px3 * 2, px3, px3 * 2, px3);
        mTV.setBackgroundResource(R.drawable.shape_basechatitemview_tips_bg);
        // The theme size is read in pixels, matching the PX unit.
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_system_message_text_size));
        mTV.setTextColor(ResourcesUtil.getResourcesColor(mContext, R.color.white));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.addView(mTV, params);
    }

    public void setContent(String content) {
        // ExpressionTextView displays the string; the bubble width follows the text up to WIDTH.
        mTV.setText(content);
    }
}
