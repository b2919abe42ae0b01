/*
 * Red-packet notice row: a centred bubble with white text on the tips background, capped at two
 * thirds of the screen width. The base constructor calls initStaticFields first, which computes
 * that width once into a static field. It then calls initChildLayout, which builds the
 * ExpressionTextView using the width. Callers fill in the text through getTV.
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
 * Description:红包提醒
 */

public class RedPackageNotificationChatItemView extends SystemChatItemView {

    private ExpressionTextView mTV;

    /**
     * -1 means the width has not been computed yet. Once set, it is never recomputed for later
     * instances, even if the screen width changes.
     */
    private static int WIDTH = -1;

    public RedPackageNotificationChatItemView(Context context) {
        super(context);

    }

    @Override
    protected void initStaticFields() {
        if (WIDTH == -1) {
            // Locks on RetractChatItemView.class, so this class's initialization and that one's
            // are serialized by the same lock.
            synchronized (RetractChatItemView.class) {
                if (WIDTH == -1) {
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // Integer arithmetic; for example, 1080 px wide gives 720.
                    WIDTH = dm.widthPixels * 2 / 3;
                }
            }
        }
    }

    @Override
    protected void initChildLayout(RelativeLayout rootView) {
        mTV = new ExpressionTextView(mContext);
        mTV.setMaxWidth(WIDTH);
        int px3 = DensityUtil.dip2pxInt(mContext, 3);
        // 3 dp top and bottom, and 6 dp left and right.
        mTV.setPadding(px3 * 2, px3, px3 * 2, px3);
        mTV.setBackgroundResource(R.drawable.shape_basechatitemview_tips_bg);
        // The theme dimension is already in pixels, so the PX unit avoids a second scaling.
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_system_message_text_size));
        mTV.setTextColor(ResourcesUtil.getResourcesColor(mContext, R.color.white));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootView.addView(mTV, params);
    }

    public ExpressionTextView getTV() {
        return mTV;
    }
}
