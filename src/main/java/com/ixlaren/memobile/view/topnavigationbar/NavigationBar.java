package com.ixlaren.memobile.view.topnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.view.topnavigationbar.bean.NavigationBarBean;

/**
 * The top bar of the screens: one button slot on the left, two on the right and a centre row of
 * titles. Each slot is filled from a {@link NavigationBarBean} in a {@link Style}; a tap on a slot
 * goes to the {@link NavigationBarListener} with the slot's {@link Location}.
 */
public class NavigationBar extends RelativeLayout {

    /**
     * The slots of the bar.
     */
    public enum Location {
        LEFT_FIRST, RIGHT_FIRST, RIGHT_SECOND, CENTER;

        /**
         * 0..3 from the raw navigation config; anything else gives LEFT_FIRST.
         */
        public static Location create(int value) {
            Location[] values = values();
            return value >= 0 && value < values.length ? values[value] : LEFT_FIRST;
        }
    }

    /**
     * How a slot shows its bean: text only, the back arrow (or the bean's image) with text, image
     * only.
     */
    public enum Style {
        STYLE_ONLYTEXT, STYLE_ARROWTEXT, STYLE_ONLYIMAGE;

        /**
         * 0..2 from the raw navigation config; anything else gives STYLE_ONLYTEXT.
         */
        public static Style create(int value) {
            Style[] values = values();
            return value >= 0 && value < values.length ? values[value] : STYLE_ONLYTEXT;
        }
    }

    /**
     * The button slots by name.
     */
    public enum ButtonPosition {
        LEFT_FIRST, RIGHT_FIRST, RIGHT_SECOND
    }

    private static final int DEFAULT_TEXT_SIZE_SP = 16;

    private final LinearLayout mLeftFirst;
    private final LinearLayout mRightFirst;
    private final LinearLayout mRightSecond;
    private final LinearLayout mCenter;
    private final View mLine;
    private NavigationBarListener mListener;
    private int mTextColor;
    private boolean mLeftSingle;
    private boolean mRightSingle;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextColor = getResources().getColor(R.color.navigationbar_text);
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.navigationbar_bg));
        }
        int minHeight = getResources().getDimensionPixelSize(R.dimen.navigationbar_height);
        setMinimumHeight(minHeight);

        mLeftFirst = newSlot(R.id.navigationbar_left_first, Location.LEFT_FIRST);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftFirst, lp);

        mRightFirst = newSlot(R.id.navigationbar_right_first, Location.RIGHT_FIRST);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRightFirst, lp);

        mRightSecond = newSlot(R.id.navigationbar_right_second, Location.RIGHT_SECOND);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(LEFT_OF, R.id.navigationbar_right_first);
        lp.addRule(CENTER_VERTICAL);
        addView(mRightSecond, lp);

        mCenter = newSlot(R.id.navigationbar_center, Location.CENTER);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mCenter, lp);

        mLine = new View(context);
        mLine.setBackgroundColor(getResources().getColor(R.color.common_line));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLine, lp);
        mLine.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Laid out with wrap_content the bar keeps its own height: the bottom line's
        // ALIGN_PARENT_BOTTOM would otherwise stretch it over the whole parent.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private LinearLayout newSlot(int id, final Location location) {
        final LinearLayout slot = new LinearLayout(getContext());
        slot.setId(id);
        slot.setOrientation(LinearLayout.HORIZONTAL);
        slot.setGravity(Gravity.CENTER_VERTICAL);
        slot.setOnClickListener(v -> {
            if (mListener != null && slot.isEnabled()) {
                mListener.onClick(slot, location);
            }
        });
        return slot;
    }

    private LinearLayout slotOf(Location location) {
        if (location == null) {
            return mCenter;
        }
        switch (location) {
            case LEFT_FIRST:
                return mLeftFirst;
            case RIGHT_FIRST:
                return mRightFirst;
            case RIGHT_SECOND:
                return mRightSecond;
            default:
                return mCenter;
        }
    }

    public void setNavigationBarListener(NavigationBarListener listener) {
        mListener = listener;
    }

    /**
     * Replaces what the slot shows with the bean in the given style.
     */
    public void setContent(Location location, Style style, NavigationBarBean bean) {
        LinearLayout slot = slotOf(location);
        slot.removeAllViews();
        fill(slot, style, bean, location == Location.LEFT_FIRST ? mLeftSingle
                : location == Location.CENTER ? false : mRightSingle);
        slot.setVisibility(VISIBLE);
    }

    /**
     * Adds one more item to the centre row (titles are read back by their position).
     */
    public void addCenterContent(Style style, NavigationBarBean bean) {
        fill(mCenter, style, bean, true);
    }

    public void clearCenterContent() {
        mCenter.removeAllViews();
    }

    public void clearContent(Location location) {
        slotOf(location).removeAllViews();
    }

    private void fill(LinearLayout slot, Style style, NavigationBarBean bean, boolean singleLine) {
        if (bean == null) {
            return;
        }
        int padding = dp(bean.getPadding());
        slot.setPadding(padding, 0, padding, 0);
        Drawable drawable = bean.getDrawable();
        if (drawable == null && bean.getDrawableId() != 0) {
            drawable = getResources().getDrawable(bean.getDrawableId());
        }
        if (style == Style.STYLE_ONLYIMAGE) {
            ImageView iv = new ImageView(getContext());
            iv.setImageDrawable(drawable);
            if (bean.getDrawableScale() > 0 && drawable != null) {
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                slot.addView(iv, new LinearLayout.LayoutParams(
                        (int) (drawable.getIntrinsicWidth() * bean.getDrawableScale()),
                        (int) (drawable.getIntrinsicHeight() * bean.getDrawableScale())));
            } else {
                slot.addView(iv);
            }
            return;
        }
        TextView tv = new TextView(getContext());
        tv.setText(bean.getText());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bean.getTextSize() > 0 ? bean.getTextSize() : DEFAULT_TEXT_SIZE_SP);
        tv.setTextColor(bean.getTextColor() == -1 || bean.getTextColor() == 0 ? mTextColor : bean.getTextColor());
        if (singleLine) {
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (style == Style.STYLE_ARROWTEXT) {
            if (drawable == null) {
                drawable = getResources().getDrawable(R.drawable.navigation_back);
            }
            setSideDrawable(tv, drawable, bean.getDirection());
            tv.setCompoundDrawablePadding(dp(4));
        } else if (drawable != null) {
            setSideDrawable(tv, drawable, bean.getDirection());
            tv.setCompoundDrawablePadding(dp(4));
        }
        slot.addView(tv);
    }

    private static void setSideDrawable(TextView tv, Drawable d, NavigationBarBean.Direction direction) {
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        if (direction == null) {
            direction = NavigationBarBean.Direction.LEFT;
        }
        switch (direction) {
            case TOP:
                tv.setCompoundDrawables(null, d, null, null);
                break;
            case RIGHT:
                tv.setCompoundDrawables(null, null, d, null);
                break;
            case BOTTOM:
                tv.setCompoundDrawables(null, null, null, d);
                break;
            default:
                tv.setCompoundDrawables(d, null, null, null);
                break;
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows or hides the line under the bar.
     */
    public void drawLine(boolean draw) {
        mLine.setVisibility(draw ? VISIBLE : GONE);
    }

    /**
     * Keeps the left slot's text on one line (cut with "..." when it does not fit).
     */
    public void setLeftSingle(boolean single) {
        mLeftSingle = single;
        applySingle(mLeftFirst, single);
    }

    /**
     * Keeps the right slots' text on one line.
     */
    public void setRightSingle(boolean single) {
        mRightSingle = single;
        applySingle(mRightFirst, single);
        applySingle(mRightSecond, single);
    }

    private static void applySingle(ViewGroup slot, boolean single) {
        for (int i = 0; i < slot.getChildCount(); i++) {
            View child = slot.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setSingleLine(single);
                ((TextView) child).setEllipsize(single ? TextUtils.TruncateAt.END : null);
            }
        }
    }

    /**
     * The slot itself (a ViewGroup holding its item), e.g. to anchor a popup to it.
     */
    public View getViewByLocation(Location location) {
        return slotOf(location);
    }

    private TextView firstText(ViewGroup slot) {
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (slot.getChildAt(i) instanceof TextView) {
                return (TextView) slot.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The text the slot shows, or null when it shows none.
     */
    public CharSequence getTextByLocation(Location location) {
        TextView tv = firstText(slotOf(location));
        return tv == null ? null : tv.getText();
    }

    public void setTextByLocation(Location location, String text) {
        TextView tv = firstText(slotOf(location));
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setTextColorByLocation(Location location, int color) {
        ViewGroup slot = slotOf(location);
        for (int i = 0; i < slot.getChildCount(); i++) {
            if (slot.getChildAt(i) instanceof TextView) {
                ((TextView) slot.getChildAt(i)).setTextColor(color);
            }
        }
    }

    public void setVisibleByLocation(Location location, int visibility) {
        slotOf(location).setVisibility(visibility);
    }

    public void setEnableByLocation(Location location, boolean enable) {
        ViewGroup slot = slotOf(location);
        slot.setEnabled(enable);
        for (int i = 0; i < slot.getChildCount(); i++) {
            slot.getChildAt(i).setEnabled(enable);
        }
    }

    /**
     * The centre item at the given position (in the order they were added), or null.
     */
    public View getCenterViewByPosition(int position) {
        return position >= 0 && position < mCenter.getChildCount() ? mCenter.getChildAt(position) : null;
    }

    /**
     * Counts only the centre row's text items, so an image added in front (a loading spinner) does
     * not shift the titles.
     */
    private TextView centerText(int position) {
        int n = 0;
        for (int i = 0; i < mCenter.getChildCount(); i++) {
            View child = mCenter.getChildAt(i);
            if (child instanceof TextView) {
                if (n == position) {
                    return (TextView) child;
                }
                n++;
            }
        }
        return null;
    }

    public void setCenterTextByPosition(int position, String text) {
        TextView tv = centerText(position);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public void setCenterTextColorByPosition(int position, int color) {
        TextView tv = centerText(position);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    public LinearLayout getCenterLayout() {
        return mCenter;
    }
}
