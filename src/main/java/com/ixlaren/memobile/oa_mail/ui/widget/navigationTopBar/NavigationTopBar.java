/*
 * Horizontal bar that places its children by direction. LEFT children stack from the left padding
 * edge and RIGHT children from the right; one CENTER child sits in the middle of the full width,
 * or one FILL_SURPLUS child takes the space between the two stacks. onMeasure sizes each child
 * from the ratios in its LayoutParams and, unless the height is exact, fits the bar to its tallest
 * child. onLayout then places the directions in a fixed order that shares the mLayoutLeft and
 * mLayoutRight cursors. Children must carry NavigationTopBar.LayoutParams, and an underline is
 * drawn after them.
 */
package com.ixlaren.memobile.oa_mail.ui.widget.navigationTopBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.oa_mail.ui.widget.BaseViewGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 导航栏
 */

public class NavigationTopBar extends BaseViewGroup {
    /**
     * These two direction values are private, so outside code sets them through
     * LayoutParams.center and fillSurplus. CENTER is 0, so params that never had a direction set
     * count as CENTER.
     */
    private static final int FILL_SURPLUS = -1;
    private static final int CENTER = 0;

    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public static final int GRAVITY_TOP = -1;
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_BOTTOM = 1;

    private int mGravity = CENTER;
    private boolean mDrawUnderLine = true;

    private Paint mLinePaint;

    private int mWidth;
    private int mHeight;

    /**
     * Top system-window inset, recorded by fitSystemWindows and added to an exact height in
     * onMeasure.
     */
    private int mSystemWindowTop;

    public NavigationTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.parting_line_thickness));
        mLinePaint.setColor(context.getResources().getColor(R.color.home_top_bottom_bar_parting_line_color));
    }

    public NavigationTopBar(Context context) {
        this(context, null);
    }

    public NavigationTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Only the top inset is remembered. The bottom inset is zeroed on a copy, so the caller's
        // Rect is left unchanged.
        mSystemWindowTop = insets.top;

        Rect newInsets = new Rect(insets);
        newInsets.bottom = 0;
        return super.fitSystemWindows(newInsets);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 如果高度是准确值，则还需要加上状态栏的高度
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height the bar grows by the top inset: an exact 48 with a 24 inset is
        // measured as 72. Other modes are not adjusted.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize + mSystemWindowTop,
                    MeasureSpec.EXACTLY);
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int realWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // 测量child
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (!(params instanceof NavigationTopBar.LayoutParams)) {
                throw new RuntimeException("该子控件的LayoutParams无法转换为NavigationTopBar.LayoutParams");
            }
            NavigationTopBar.LayoutParams childParams = (NavigationTopBar.LayoutParams) params;
            // Ratio and fill children are measured directly rather than through measureChild. A
            // FILL_SURPLUS child gets an unbounded width, because its real width is only settled
            // in layout.
            if (childParams.mWidthRatio > 0 || childParams.mDirection == FILL_SURPLUS) {
                int widthSpec;
                if (childParams.mDirection == FILL_SURPLUS) {
                    widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else {
                    // The ratio applies to the width inside the padding and is rounded: 333 times
                    // 0.5 plus 0.5 gives 167. The parent's width mode is reused, so an exact
                    // parent gives the child an exact width.
                    int useWidth = (int) (realWidth * childParams.mWidthRatio + 0.5);
                    widthSpec = MeasureSpec.makeMeasureSpec(useWidth, widthMode);
                }
                int heightSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + childParams.topMargin
                                + childParams.bottomMargin, childParams.height);
                child.measure(widthSpec, heightSpec);
            } else {
                int childWidthMeasureSpec = widthMeasureSpec;
                // measureChild subtracts the horizontal padding, so the padding is added back here
                // to keep the cap at the ratio of the inner width. For example, 1000 times 0.3
                // gives a bound of 300.
                if (childParams.mMaxWidthRatio > 0) {
                    int maxWidth = (int) (realWidth * childParams.mMaxWidthRatio + 0.5);
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                            maxWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.AT_MOST);
                }

                measureChild(child, childWidthMeasureSpec, heightMeasureSpec);
            }
        }

        // For a height that is not exact, the bar takes its tallest child plus margins and
        // vertical padding. Children of 40 and 56 with 4 + 4 margins give 64, and 10 of padding
        // makes 74; under AT_MOST 200 this becomes EXACTLY 74. Otherwise the AT_MOST spec is left
        // unchanged.
        if (heightMode != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                NavigationTopBar.LayoutParams params = (NavigationTopBar.LayoutParams) child.getLayoutParams();

                int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                if (height < childHeight) {
                    height = childHeight;
                }
            }

            int desimateHeight = getPaddingTop() + getPaddingBottom();
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                    if (height + desimateHeight < heightSize) {
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + desimateHeight, MeasureSpec.EXACTLY);
                    }
                    break;
                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + desimateHeight, MeasureSpec.EXACTLY);
                    break;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            mWidth = r - l;
            mHeight = b - t;
        }

        // The cursors start at the padding edges and move inward as LEFT and RIGHT children are
        // placed.
        mLayoutLeft = getPaddingLeft();
        mLayoutRight = mWidth - getPaddingRight();

        // LEFT and RIGHT go first so that FILL_SURPLUS, placed last, sees only the space they
        // left. Example: width 720, one LEFT child 100 wide and one RIGHT child 80 wide, no
        // padding or margins, leave the fill child 100 to 640.
        ArrayList<View> children = findChildrenByDirection(LEFT);
        layoutChild(children, LEFT);

        children = findChildrenByDirection(RIGHT);
        layoutChild(children, RIGHT);

        boolean hasCenter = false;
        // CENTER的View只能存在一个
        children = findChildrenByDirection(CENTER);
        // These counts are checked at every layout pass, so a bad configuration throws when the
        // bar is laid out, not when the child is added.
        if (children.size() > 1) {
            throw new RuntimeException("只能有一个子控件可设为CENTER");
        } else if (children.size() > 0) {
            layoutChild(children, CENTER);
            hasCenter = true;
        }

        // At most one fill child is allowed, and it cannot coexist with a CENTER child.
        children = findChildrenByDirection(FILL_SURPLUS);
        if (children.size() > 1) {
            throw new RuntimeException("只能有一个子控件可设为FILL_SURPLUS");
        } else if (children.size() > 0) {
            if (hasCenter) {
                throw new RuntimeException("不能同时存在类型为CENTER和FILL_SURPLUS的两个子控件");
            } else {
                layoutChild(children, FILL_SURPLUS);
            }
        }
    }

    private int mLayoutLeft;
    private int mLayoutRight;

    /**
     * Places the sorted children of one direction. LEFT, RIGHT and FILL_SURPLUS move the shared
     * cursors, while CENTER does not.
     */
    private void layoutChild(ArrayList<View> children, int direction) {
        for (View child : children) {
            NavigationTopBar.LayoutParams params = (NavigationTopBar.LayoutParams) child.getLayoutParams();
            int measureWidth = child.getMeasuredWidth();
            int measureHeight = child.getMeasuredHeight();
            int layoutTop = 0;
            int layoutBottom = 0;
            // The vertical position comes from mGravity and is the same for every direction.
            // GRAVITY_CENTER: height 100, child 40 and padding top 20 give 30 + 10 = 40. An
            // unknown gravity leaves the top at 0.
            switch (mGravity) {
                case GRAVITY_CENTER:
                    layoutTop = (mHeight - measureHeight) / 2 + getPaddingTop() / 2 + params.topMargin;
                    break;
                case GRAVITY_TOP:
                    layoutTop = getPaddingTop() + params.topMargin;
                    break;
                case GRAVITY_BOTTOM:
                    // GRAVITY_BOTTOM: height 100, child 40, bottom margin 4 and no padding give a
                    // top of 56.
                    layoutTop = mHeight - getPaddingBottom() - params.bottomMargin -
                            measureHeight;
                    break;
            }

            layoutBottom = layoutTop + measureHeight;

            switch (direction) {
                case CENTER:
                    // Centered across the full width, ignoring padding, margins and the side
                    // stacks, so it can overlap them.
                    int layoutCenterLeft = (mWidth - measureWidth) / 2;
                    int layoutCenterRight = layoutCenterLeft + measureWidth;
                    child.layout(layoutCenterLeft, layoutTop, layoutCenterRight, layoutBottom);
                    break;
                case FILL_SURPLUS:
                    mLayoutLeft += params.leftMargin;
                    mLayoutRight -= params.rightMargin;
                    // When the side stacks leave no positive width, the fill child is not laid out
                    // in this pass.
                    if (mLayoutRight - mLayoutLeft > 0) {
                        child.layout(mLayoutLeft, layoutTop, mLayoutRight, layoutBottom);
                    }
                    break;
                case LEFT:
                    // Example: cursor 0, left margin 8 and width 48 place the child at 8 to 56,
                    // then move the cursor to 56 plus the right margin.
                    mLayoutLeft += params.leftMargin;
                    child.layout(mLayoutLeft, layoutTop, mLayoutLeft + measureWidth, layoutBottom);
                    mLayoutLeft += measureWidth + params.rightMargin;
                    break;
                case RIGHT:
                    mLayoutRight -= params.rightMargin;
                    child.layout(mLayoutRight - measureWidth, layoutTop, mLayoutRight, layoutBottom);
                    mLayoutRight -= measureWidth + params.leftMargin;
                    break;
            }
        }
    }

    /**
     * 根据子控件的方向，寻找对应的子控件
     *
     * @param direction {@code LEFT}或{@code RIGHT}或{@code CENTER}或{@code FILL_SURPLUS}
     */
    private ArrayList<View> findChildrenByDirection(int direction) {
        ArrayList<View> children = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            NavigationTopBar.LayoutParams params = (NavigationTopBar.LayoutParams) child.getLayoutParams();
            if (params.mDirection == direction) {
                children.add(child);
            }
        }

        // Sorted by ascending weight, so lower weights sit nearest their edge. Collections.sort is
        // stable, so equal weights keep their child order.
        Collections.sort(children, (l, r) -> {
            NavigationTopBar.LayoutParams lParams = (NavigationTopBar.LayoutParams) l.getLayoutParams();
            NavigationTopBar.LayoutParams rParams = (NavigationTopBar.LayoutParams) r.getLayoutParams();
            return lParams.mWeight - rParams.mWeight;
        });

        return children;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mDrawUnderLine) {
            // Raised by half the stroke so the whole line stays inside the bar: a stroke of 2 on
            // height 100 is drawn at 99.
            float drawHeight = mHeight - mLinePaint.getStrokeWidth() / 2f;
            canvas.drawLine(0, drawHeight, mWidth, drawHeight, mLinePaint);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default params have no direction set and so count as CENTER; a second such child makes
        // layout throw.
        return new NavigationTopBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads pass through this one, so children added through any of them
        // carry this bar's LayoutParams.
        if (params == null) {
            throw new NullPointerException("LayoutParams不能为空");
        }

        if (!(params instanceof NavigationTopBar.LayoutParams)) {
            throw new ClassCastException("当前LayoutParams无法转换为NavigationTopBar.LayoutParams");
        }

        NavigationTopBar.LayoutParams realParams = (NavigationTopBar.LayoutParams) params;

        // A params object may belong to only one child, but re-adding the same child with its own
        // params is allowed.
        if (realParams.mHoldView != null && realParams.mHoldView != child) {
            throw new RuntimeException("当前子控件准备绑定的LayoutParams已绑定了别的子控件");
        }

        realParams.mHoldView = child;

        super.addView(child, index, params);
    }

    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;

            requestLayout();
        }
    }

    public void setDrawUnderLine(boolean drawUnderLine) {
        // No redraw is requested here, so the new value applies at the next draw.
        this.mDrawUnderLine = drawUnderLine;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * {@code mPrivateFlag}的特殊标记, 限制一些方法
         */
        private static final int SET_FILL_SURPLUS = 2;

        /**
         * 将该位标记为0是为调用{@link LayoutParams#setWidthRatio(float)}、{@link LayoutParams#setMaxWidthRatio(float)}的
         * 和{@link LayoutParams#setDirection(int, int)}三个方法
         *
         * @see #SET_FILL_SURPLUS
         */
        private int mPrivateFlag;

        /**
         * 该宽度比例不以去除内边距(即paddingLeft和paddingRight)和外边距(即marginLeft和marginRight)的宽
         */
        private float mWidthRatio;
        /**
         * Caps the child's width at this share of the inner width; the child is measured AT_MOST
         * that bound.
         */
        private float mMaxWidthRatio;

        /**
         * One of LEFT, RIGHT, CENTER or FILL_SURPLUS, and 0 (CENTER) until set.
         */
        private int mDirection;
        private int mWeight;

        private View mHoldView;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Ignored while fillSurplus is in force. Otherwise it clears any max ratio, so only one of
         * the two ratios is ever positive.
         */
        public void setWidthRatio(float widthRatio) {
            if ((mPrivateFlag & SET_FILL_SURPLUS) != SET_FILL_SURPLUS) {
                mWidthRatio = widthRatio;
                mMaxWidthRatio = 0;
            }
        }

        public void setMaxWidthRatio(float maxWidthRatio) {
            if ((mPrivateFlag & SET_FILL_SURPLUS) != SET_FILL_SURPLUS) {
                mMaxWidthRatio = maxWidthRatio;
                mWidthRatio = 0;
            }
        }


        /**
         * Clears the fill flag so that ratios can be set again; ratios already zeroed by
         * fillSurplus stay zero.
         */
        public void setDirection(int direction, int weight) {
            mDirection = direction;
            mWeight = weight;
            mPrivateFlag &= ~SET_FILL_SURPLUS;
        }

        public void center() {
            mDirection = CENTER;
            mWeight = Integer.MAX_VALUE;
            mPrivateFlag &= ~SET_FILL_SURPLUS;
        }

        /**
         * 设置该子控件将占据剩余的宽度，并且优先于{@link #setMaxWidthRatio(float)}和{@link #setWidthRatio(float)}
         * 会清除之前的设置，同时该布局不接受{@code setMaxWidthRatio}和{@code setWidthRatio}
         * 的方法
         *
         * @see #setWidthRatio(float)
         * @see #setMaxWidthRatio(float)
         */
        public void fillSurplus() {
            // Takes the smallest weight and sets the flag that blocks the ratio setters until
            // setDirection or center is called.
            mDirection = FILL_SURPLUS;
            mWeight = Integer.MIN_VALUE;
            mWidthRatio = 0;
            mMaxWidthRatio = 0;
            mPrivateFlag |= SET_FILL_SURPLUS;
        }
    }
}
