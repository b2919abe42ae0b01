/*
 * Assistant chat bubble showing a news item: a centred time label above a card holding a title,
 * content text and an optional corner tip marker. Sizes and colours are computed once into static
 * fields shared by every instance, guarded by IS_INIT, which BaseChatItemView.resetAllItemView can
 * clear to force a reload. The setters fill the texts, isNews toggles the marker, and click
 * listeners go to the card.
 */
package com.ixlaren.memobile.view.chatitemview.assistant;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.utils.ThemeUtil;

public class NewsChatItemView extends AssistantChatItemView{
    /**
     * Cleared by reflection from resetAllItemView; the field name must stay IS_INIT for that to
     * work.
     */
    private static boolean IS_INIT = false;
    private static float SHADOW_ELEVATION;
    private static int WIDTH;
    private static int TITLE_COLOR;
    private static int CONTENT_COLOR;
    private static int TIME_COLOR;
    private static float CONTENT_TEXT_SIZE;
    private static int SIDE_LENGTH;
    private static int MARGIN;

    private View imgTips;
    private TextView mTitle;
    private TextView mContent;
    private TextView mTimes;
    private RelativeLayout mParent;

    public NewsChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initStaticFields() {
        // Checked again inside the class lock so two instances built at once do not both
        // recompute; IS_INIT is set last, after every value is stored.
        if (!IS_INIT) {
            synchronized (NewsChatItemView.class) {
                if (!IS_INIT) {
                    WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    if (manager != null) {
                        Point point = new Point();
                        manager.getDefaultDisplay().getSize(point);
                        // Card width is four fifths of the display width, rounded: 1080 px gives
                        // 864.0 + 0.5, cast to 864; 1081 gives 865.3, cast to 865. With no
                        // WindowManager, WIDTH keeps its previous value, 0 on first load.
                        WIDTH = (int) (point.x * 4f / 5f + 0.5);
                    }
                    TITLE_COLOR = ResourcesUtil.getResourcesColor(mContext, R.color.black);
                    CONTENT_COLOR = ResourcesUtil.getResourcesColor(mContext, R.color.newschatitemview_gray_color);
                    TIME_COLOR = ResourcesUtil.getResourcesColor(mContext, R.color.newschatitemview_gray_color);
                    SIDE_LENGTH = DensityUtil.dip2pxInt(mContext, 30f);
                    MARGIN = DensityUtil.dip2pxInt(mContext, 6f);
                    SHADOW_ELEVATION = DensityUtil.dip2px(mContext, 4f);
                    IS_INIT = true;
                }
            }
        }
    }
    @Override
    protected void initChildLayout(RelativeLayout rootView) {
        // Turning off clipping lets the card's elevation shadow draw into the root's padding.
        rootView.setClipChildren(false);
        rootView.setClipToPadding(false);
        mTimes = new TextView(mContext);
        // Generated ids give the BELOW rules something to point at.
        mTimes.setId(IdUtil.generateOnlyId());
        mTimes.setTextColor(TIME_COLOR);
        mTimes.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_news_chat_message_time_text_size));
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        timeParams.bottomMargin = MARGIN;
        rootView.addView(mTimes, timeParams);

        mParent = new RelativeLayout(mContext);
        // Elevation exists only from API 21, so older versions get a different background drawable
        // and no elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mParent.setBackgroundResource(R.drawable.bg_shape_newschat_seletcor);
            mParent.setElevation(SHADOW_ELEVATION);
        } else {
            mParent.setBackgroundResource(R.drawable.bg_shape_newschat_radius);
        }
        // The card takes the cached WIDTH and sits centred under the time label.
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(WIDTH, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams.addRule(RelativeLayout.BELOW, mTimes.getId());
        parentParams.addRule(RelativeLayout.CENTER_HORIZONTAL );
        rootView.addView(mParent, parentParams);

        imgTips = new View(mContext);
        imgTips.setBackgroundResource(R.drawable.item_newschat_tips);
        RelativeLayout.LayoutParams imgTipsParams = new RelativeLayout.LayoutParams(SIDE_LENGTH, SIDE_LENGTH);
        imgTipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mParent.addView(imgTips, imgTipsParams);
        // Hidden until isNews(true); the title's right margin starts at MARGIN to match.
        imgTips.setVisibility(GONE);

        mTitle = new TextView(mContext);
        mTitle.setId(IdUtil.generateOnlyId());
        mTitle.setTextColor(TITLE_COLOR);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ThemeUtil.getThemeDimension(mContext, R.attr.chat_news_chat_message_title_text_size));
        // The title has no BELOW rule, so it shares the card's top edge with the tip marker;
        // isNews widens its right margin to keep clear of it.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = MARGIN;
        titleParams.topMargin = MARGIN;
        titleParams.leftMargin = MARGIN;
        titleParams.bottomMargin = MARGIN;
        mParent.addView(mTitle, titleParams);

        mContent = new TextView(mContext);
        mContent.setId(IdUtil.generateOnlyId());
        mContent.setTextColor(CONTENT_COLOR);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,ThemeUtil.getThemeDimension(mContext, R.attr.chat_news_chat_message_content_text_size));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.BELOW,mTitle.getId());
        contentParams.leftMargin = MARGIN;
        contentParams.rightMargin = MARGIN;
        contentParams.bottomMargin = MARGIN;
        mParent.addView(mContent, contentParams);
    }

    /**
     * The card, not the whole row, is the content view.
     */
    @Override
    public View getContentView() {
        return mParent;
    }
    public void setTime(String time) {
        mTimes.setText(time);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    /**
     * Sets the listener on the card instead of this view, so only taps on the card reach it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mParent.setOnClickListener(l);
    }

    public void isNews(boolean news){
        // Only acts when visibility actually changes, avoiding a needless relayout. Showing the
        // marker sets the title's right margin to SIDE_LENGTH so text stops before the marker;
        // hiding it restores MARGIN.
        if(news){
            if(imgTips.getVisibility()!=VISIBLE){
                imgTips.setVisibility(VISIBLE);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                params.rightMargin=SIDE_LENGTH;
                mTitle.requestLayout();
            }
        }else{
            if(imgTips.getVisibility()!=GONE){
                imgTips.setVisibility(GONE);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                params.rightMargin=MARGIN;
                mTitle.requestLayout();
            }
        }
    }

}
