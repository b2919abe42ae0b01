/*
 * Temporary tip row: text centred between two horizontal lines, each 50 dp by 1 dp and drawn in
 * the same colour as the text. Sizes derived from dp are cached in static fields behind the
 * IS_INIT flag. The text is added first with a generated id so the lines can be placed relative to
 * it. The constructor clears IS_INIT after the base constructor returns, so each new instance
 * recomputes the shared sizes during its own construction.
 */
package com.ixlaren.memobile.view.chatitemview.system;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;
import com.ixlaren.memobile.view.emoji.ExpressionTextView;

/**
 * Description:临时提示，左右两边为一条横线，中间显示提示内容
 *
 */
public class TempTipsChatItemView extends SystemChatItemView {

    private TextView mTV;

    /**
     * All values are in pixels: line height, maximum text width, line width, outer margin and text
     * padding.
     */
    private static int LINE_HEIGHT, WIDTH, LINE_WIDTH, MARGIN, PADDING;

    private static boolean IS_INIT = false;

    public TempTipsChatItemView(Context context) {
        super(context);
        // This runs after the base constructor has already used IS_INIT, so it only forces the
        // next instance to recompute.
        IS_INIT = false;
    }

    @Override
    protected void initStaticFields() {
        if (!IS_INIT) {
            synchronized (TempTipsChatItemView.class) {
                if (!IS_INIT) {
                    LINE_HEIGHT = DensityUtil.dip2pxInt(mContext, 1);
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // The text may use at most two thirds of the screen width; for example, 1080
                    // px gives 720.
                    WIDTH = dm.widthPixels * 2 / 3;
                    LINE_WIDTH = DensityUtil.dip2pxInt(mContext, 50);
                    MARGIN = DensityUtil.dip2pxInt(mContext, 10);
                    PADDING = DensityUtil.dip2pxInt(mContext, 3);
                    IS_INIT = true;
                }
            }
        }

    }

    @Override
    protected void initChildLayout(RelativeLayout rootView) {
        mTV = new ExpressionTextView(mContext);
        // RelativeLayout rules refer to siblings by id, so the text needs one before the lines are
        // added.
        mTV.setId(IdUtil.generateOnlyId());
        mTV.setMaxWidth(WIDTH);
        mTV.setPadding(PADDING * 2, PADDING, PADDING * 2, PADDING);
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_system_message_text_size));
        // The text takes the line colour, so text and lines match.
        mTV.setTextColor(ResourcesUtil.getResourcesColor(mContext, R.color.temptipsitemview_line_color));
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred on both axes, so the lines can be vertically centred on the text row.
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(mTV, tvParams);

        View leftLine = new View(mContext);
        leftLine.setBackgroundResource(R.color.temptipsitemview_line_color);
        RelativeLayout.LayoutParams leftLineParams = new RelativeLayout.LayoutParams(LINE_WIDTH, LINE_HEIGHT);
        // This margin sits on the outer side of the left line; the line touches the text's 6 dp
        // side padding.
        leftLineParams.leftMargin = MARGIN;
        leftLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftLineParams.addRule(RelativeLayout.LEFT_OF, mTV.getId());
        rootView.addView(leftLine, leftLineParams);

        View rightLine = new View(mContext);
        rightLine.setBackgroundResource(R.color.temptipsitemview_line_color);
        RelativeLayout.LayoutParams rightLineParams = new RelativeLayout.LayoutParams(LINE_WIDTH, LINE_HEIGHT);
        // This margin mirrors the left line on the outer side of the right line.
        rightLineParams.rightMargin = MARGIN;
        rightLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLineParams.addRule(RelativeLayout.RIGHT_OF, mTV.getId());
        rootView.addView(rightLine, rightLineParams);

    }

    /**
     * 设置临时提示
     */
    public void setTempTips(String tempTips) {
        // Only the text changes; the lines stay centred on its new width.
        mTV.setText(tempTips);
    }
}
