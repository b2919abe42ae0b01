/*
 * A top bar that restyles the base bar with fixed colours and a visible bottom line, then keeps
 * the centre title centred as the left and right content areas change width. initView stores the
 * title and registers a one-time global layout listener plus layout-change listeners on the left
 * text and the title. After the first global layout, those listeners and setTitle all call
 * measureMidText. That method computes the title's margins from the measured side widths, the bar
 * width and the painted text width, then places the custom area just right of the title text. An
 * optional loading animation can be added to that custom area.
 */
package com.ixlaren.memobile.view.topbar;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.mmuilayer.R;

public class MyTopNavigationBarView extends MyTopBarView {


    Context context;

    private View loadingView;

    private ImageView loading_imageView;

    public MyTopNavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyTopNavigationBarView(Context context) {
        this(context, null);
    }

    public static final String BOUND_From = "bound_from";
    public static final String BOUND_Type = "bound_type";
    public static final String BOUND_RESOURCEID = "resourceId";
    public static final String BOUND_Object = "bound_object";
    public static String bound_String_backDesc = "backDesc";

    private String titleText;

    /**
     * When true, initView replaces left text of four or more characters with the back string.
     */
    private boolean calculateBackDesc = true;//是否计算返回文案的长度
    /**
     * Bar width recorded on the last centring pass; if the bar later grows wider, measureMidText
     * keeps the old margins in the non-overflow case.
     */
    private int topbarWidth;
    /**
     * Set once the first global layout has run measureMidText; until then setTitle and the
     * layout-change listeners skip measuring because no widths exist yet.
     */
    private boolean onGlobalLayout = false;
    private OnLayoutChangeListener leftLayoutChangeListener;
    private OnLayoutChangeListener midLayoutChangeListener;

    /**
     * Set in initView: margin comes from a dimension resource, paddWidht is 5dp in pixels, and
     * spaceWidth is their sum. For example, margin 30 at density 2 gives paddWidht 10 and
     * spaceWidth 40.
     */
    int margin = 0;
    int paddWidht = 0;
    int spaceWidth = 0;

    /**
     * Runs from the constructor after the base constructor has inflated the layout, so every
     * getter here returns an inflated child.
     */
    private void initView(final Context context) {
        this.context = context;
        getBottomLineView().setVisibility(View.VISIBLE);
        getTop_bar_bg().setBackgroundColor(getResources().getColor(R.color.context_bg_grey));
        getMid_title().setTextColor(getResources().getColor(R.color.top_bar_title_color_easy_target));
        getLeft_btn().setTextColor(getResources().getColor(R.color.top_bar_txt_color_easy_target));
        getRight_btn().setTextColor(getResources().getColor(R.color.top_bar_txt_color_easy_target));
    }

    @Override
    public void initView(final String leftText, int leftMResId, int leftBgDvId, String midText, String rightText,
                         int rightMResId, int rightBgDvId) {
        super.initView(leftText, leftMResId, leftBgDvId, midText, rightText, rightMResId, rightBgDvId);
        titleText = midText;
        // Blank left text is excluded; otherwise length counts every character, so a
        // three-character label stays and a four-character one becomes the back string.
        if (isNotEmpty(leftText) && leftText.length() >= 4 && calculateBackDesc) {
            getLeft_btn().setRightText(getResources().getString(R.string.back));
        }
        margin = getResources().getDimensionPixelSize(R.dimen.top_bar_left_right_marging);
        paddWidht = dip2px(context, 5);
        spaceWidth = margin + paddWidht;
        // The first placement needs measured widths, so it waits for the first global layout and
        // then unregisters itself. After that, onGlobalLayout lets the layout-change listeners and
        // setTitle re-measure. Each initView call replaces the layout-change listeners.
        m_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                m_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                measureMidText(titleText);
                onGlobalLayout = true;
            }
        });

        // Removing the listeners from any earlier initView call first leaves each view with just
        // one of these listeners.
        getLeft_btn().getmTextView().removeOnLayoutChangeListener(leftLayoutChangeListener);
        getMid_title().removeOnLayoutChangeListener(midLayoutChangeListener);
        leftLayoutChangeListener = new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (onGlobalLayout) {
                    measureMidText(titleText);
                }
            }
        };
        getLeft_btn().getmTextView().addOnLayoutChangeListener(leftLayoutChangeListener);
        midLayoutChangeListener = new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (onGlobalLayout) {
                    measureMidText(titleText);
                }
            }
        };
        getMid_title().addOnLayoutChangeListener(midLayoutChangeListener);

    }

    /**
     * Does nothing while titleText is blank; every caller in this class passes titleText as
     * midText.
     */
    public void measureMidText(String midText) {

        if (!isEmpty(titleText)) {

            // Side widths come from the last measure pass; titlePlusPaddingRight is added to the
            // right side only.
            int leftWidth = leftContentLayout.getMeasuredWidth();
            int rightWidth = rightContentLayout.getMeasuredWidth()+titlePlusPaddingRight;

            int titlePadding;

            // titlePadding is the wider side plus spaceWidth and is applied to both edges in
            // isOverFlowed, testing the title as if centred; e.g. left 120, right 80, spaceWidth
            // 40 gives 160.
            int i = leftWidth + spaceWidth;
            if (leftWidth > rightWidth) {
                titlePadding = leftWidth + spaceWidth;
            } else {
                titlePadding = rightWidth + spaceWidth;
            }
            RelativeLayout.LayoutParams centerTitleLayoutParams = (RelativeLayout.LayoutParams) mid_title.getLayoutParams();
            // Space used to the right of the title text: the custom area's width plus the title's
            // right compound padding.
            int righDrawablewidth = titleRightCustomLayout.getMeasuredWidth() + mid_title.getCompoundPaddingRight();

            // When the centred title would not fit, it is placed between the two side areas with a
            // spaceWidth gap on each side.
            if (isOverFlowed(midText, titlePadding, righDrawablewidth)) {
                centerTitleLayoutParams.leftMargin = spaceWidth + leftWidth;
                centerTitleLayoutParams.rightMargin = spaceWidth + rightWidth;

            } else {
                //已计算过且控件变宽时，不重新计算rightMargin,leftMargin
                boolean isPad = ((topbarWidth != 0) & (topbarWidth < getWidth()));

                if (isPad)
                    return;
                topbarWidth = getWidth();
                int topbarhalfwidth = topbarWidth / 2;

                Paint paint = mid_title.getPaint();
                // The +1 compensates for truncating the float text width to an int.
                int titleWdith = (int) paint.measureText(midText) + 1;
                int halfTitleWdith = titleWdith / 2;

                int titleTextViewWidth = titleWdith + righDrawablewidth;
                int halftitleTextViewwidht = titleTextViewWidth / 2;

                // With bar 720 (half 360), left 120, and a 200-wide title plus a right extra of
                // 40, the room is 240, which is at least 120. So leftMargin is 260 and rightMargin
                // is 360-(100+40)=220, summing back to 720. If the room were too small, the title
                // would start right after the left area.
                if (leftWidth > rightWidth) {
                    if (leftWidth >= topbarhalfwidth) {
                        centerTitleLayoutParams.leftMargin = leftWidth;
                        centerTitleLayoutParams.rightMargin = topbarWidth - (leftWidth + titleTextViewWidth);
                    } else {
                        int limitWidth = topbarhalfwidth - leftWidth;
                        if (limitWidth >= halftitleTextViewwidht) {
                            centerTitleLayoutParams.leftMargin = (topbarhalfwidth - halfTitleWdith);
                            centerTitleLayoutParams.rightMargin = (topbarhalfwidth - (halfTitleWdith + righDrawablewidth));
                        } else {
                            centerTitleLayoutParams.leftMargin = leftWidth;
                            centerTitleLayoutParams.rightMargin = topbarWidth - (leftWidth + titleTextViewWidth);
                        }
                    }

                } else if (rightWidth == topbarhalfwidth) {

                    centerTitleLayoutParams.leftMargin = (topbarhalfwidth - halfTitleWdith);
                    centerTitleLayoutParams.rightMargin = (topbarhalfwidth - (halfTitleWdith + righDrawablewidth));
                } else if (rightWidth >= topbarhalfwidth) {
                    centerTitleLayoutParams.rightMargin = rightWidth;
                    centerTitleLayoutParams.leftMargin = topbarWidth - (rightWidth + titleTextViewWidth);
                } else {

                    // The right-side room test uses a strict comparison against half the title
                    // plus the right extra.
                    int limitWidth = topbarhalfwidth - rightWidth;
                    if (limitWidth > (halfTitleWdith + righDrawablewidth)) {
                        centerTitleLayoutParams.rightMargin = topbarhalfwidth - (halfTitleWdith + righDrawablewidth);
                        centerTitleLayoutParams.leftMargin = topbarhalfwidth - halfTitleWdith;

                    } else {
                        centerTitleLayoutParams.rightMargin = rightWidth;
                        centerTitleLayoutParams.leftMargin = topbarWidth - (rightWidth + titleTextViewWidth);
                    }

                }
            }


            // ALIGN_PARENT_LEFT makes the computed leftMargin count from the parent's left edge.
            centerTitleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mid_title.setLayoutParams(centerTitleLayoutParams);


            RelativeLayout.LayoutParams titleRightCustomlayoutParams = (RelativeLayout.LayoutParams) titleRightCustomLayout.getLayoutParams();
            // The custom area starts where the title text ends, measured by painted width plus
            // compound padding. Its right margin drops by the extra that the title's margins
            // reserved.
            titleRightCustomlayoutParams.leftMargin = centerTitleLayoutParams.leftMargin + getTextViewContentWidth();
            titleRightCustomlayoutParams.rightMargin = centerTitleLayoutParams.rightMargin - titleRightCustomLayout.getMeasuredWidth() - mid_title.getCompoundPaddingRight();
            titleRightCustomlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);


            titleRightCustomLayout.setLayoutParams(titleRightCustomlayoutParams);
        }
    }


    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        titleText = title;
        layoutUI();
    }

    private void layoutUI() {


        // Before the first global layout this does nothing; the one-time listener later measures
        // using the stored titleText.
        if (onGlobalLayout) {
            measureMidText(titleText);
        }


    }
    //默认左右是一样的 有可能有的时候不一样，需要用到

    private int titlePlusPaddingRight = 0;

    /**
     * Added to the right area's measured width in measureMidText; it takes effect on the next
     * measurement, not immediately.
     */
    public void setTitlePlusPaddingRight(int width){
        titlePlusPaddingRight = width;
    }

    //文字是否被折叠显示
    private boolean isOverFlowed(String title, int titlePadding, int righDrawablewidth) {
        // Available width subtracts titlePadding from both edges, e.g. bar 720 and padding 160
        // leave 400; text plus the right extra above that counts as overflow.
        int availablewidth = getWidth() - titlePadding - titlePadding;
        Paint paint = mid_title.getPaint();
        float width = paint.measureText(title);
        width += righDrawablewidth;
        if (width > availablewidth) {
            return true;
        } else {
            return false;
        }

    }

    //文字的长度返回
    public int getTextViewContentWidth() {
        Paint paint = mid_title.getPaint();
        // The +1 matches the rounding used for titleWdith in measureMidText.
        int width = (int) (paint.measureText(mid_title.getText().toString()) + mid_title.getCompoundPaddingRight()) + 1;
        return width;
    }

    public void setCalculateBackDesc(boolean calculateBackDesc) {
        this.calculateBackDesc = calculateBackDesc;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * 显示process_view
     */
    public void showTitleRightLoadingView() {
        // The view is inflated, added to the custom area and its animation started only on the
        // first call; later calls do nothing, even while it is hidden.
        if (loadingView == null) {
            View searchview = LayoutInflater.from(context).inflate(R.layout.tab_contacts_address_topbar_lodingview, null);

            loadingView = searchview.findViewById(R.id.view_loading);
            loading_imageView = (ImageView) searchview.findViewById(R.id.loading_imageView);
            LinearLayout.LayoutParams titleRightCustomlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            titleRightCustomLayout.addView(searchview, titleRightCustomlayoutParams);

            // The cast needs the image's background in the inflated layout to be an
            // AnimationDrawable.
            AnimationDrawable spinner = (AnimationDrawable) loading_imageView.getBackground();
            spinner.start();
        }
    }

    /**
     * loadingView is created only by showTitleRightLoadingView, which must run first. Hiding uses
     * INVISIBLE, so the view keeps its space in the custom area.
     */
    public void setLoadingViewVisable(boolean isvisable) {
        if (isvisable)
            loadingView.setVisibility(View.VISIBLE);
        else
            loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the loading container view, not the animated ImageView.
     */
    public View getLoading_imageView() {
        return loadingView;
    }


    /**
     * Same whitespace test as the base class's static isEmpty, which this hides.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Converts dp to pixels with the display density, truncating, e.g. 5dp at density 2.0 gives
     * 10.
     */
    public static int dip2px(Context context, float dpValue) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());

    }
}
