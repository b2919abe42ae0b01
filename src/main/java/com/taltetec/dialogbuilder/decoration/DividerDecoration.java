/*
 * Draws divider lines between RecyclerView items and reserves matching space around each item.
 * getItemOffsets and both draw methods use one rule: a leading line only before adapter position 0
 * when divideStart is set, and a trailing line after every item except the last unless divideEnd
 * is set. HORIZONTAL puts lines under rows using the divider height; VERTICAL puts them beside
 * columns using the divider width. Thickness is the drawable's intrinsic size, falling back to
 * dividerSize.
 */
package com.taltetec.dialogbuilder.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int dividerSize;
    private Orientation orientation;
    private boolean divideStart, divideEnd;

    /**
     * dividerSize stays 0 here, so a drawable without an intrinsic size gives a thickness of 0;
     * divideStart and divideEnd stay false.
     */
    public DividerDecoration(Context context, Orientation orientation, @DrawableRes int drawableRes) {
        divider = context.getResources().getDrawable(drawableRes);
        setOrientation(orientation);
    }

    /**
     * Lets a leading line before the first item and a trailing line after the last one be turned
     * on.
     */
    public DividerDecoration(Orientation orientation, int color, int dividerThick, boolean divideStart, boolean divideEnd) {
        this(orientation, color, dividerThick);
        this.divideStart = divideStart;
        this.divideEnd = divideEnd;
    }

    /**
     * Resolves the color resource once and delegates to the color constructor.
     */
    public DividerDecoration(Context context, Orientation orientation, @ColorRes int colorRes, int dividerThick) {
        this(orientation, context.getResources().getColor(colorRes), dividerThick);
    }

    /**
     * A ColorDrawable reports an intrinsic size of -1, so dividerThick is the thickness used: with
     * 2, getDividerHeight returns 2.
     */
    public DividerDecoration(Orientation orientation, int color, int dividerThick) {
        divider = new ColorDrawable(color);
        dividerSize = dividerThick;
        setOrientation(orientation);
    }

    public void setOrientation(Orientation orientation) {
        // A null orientation fails this check too, so after any constructor orientation is
        // HORIZONTAL or VERTICAL.
        if (orientation != Orientation.HORIZONTAL && orientation != Orientation.VERTICAL) {
            throw new IllegalArgumentException("横竖模式设置错误");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        switch (orientation) {
            case HORIZONTAL:
                drawHorizontal(c, parent, state);
                break;
            case VERTICAL:
                drawVertical(c, parent, state);
                break;
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines span the parent's width inside its padding, whatever the child's own width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(child);
            // The leading line is placed just above the child's top margin, so it scrolls with it.
            boolean addTopLine = divideStart && childAdapterPosition == 0;
            // With 5 items and divideEnd false, positions 0 to 3 get a bottom line and position 4
            // does not.
            boolean addBottomLine = divideEnd || childAdapterPosition != (parent.getAdapter().getItemCount() - 1);

            if (addTopLine) {
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                int top = bottom - getDividerHeight();
                drawDivider(c, left, top, right, bottom);
            }

            // Reaching an item with no trailing line ends the loop, so no later child in this pass
            // is drawn.
            if (!addBottomLine) {
                break;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the bottom margin, inside the gap that getItemOffsets
            // reserved.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + getDividerHeight();
            drawDivider(c, left, top, right, bottom);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical lines run the full padded height of the parent.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int childAdapterPosition = parent.getChildAdapterPosition(child);
            // A child with no adapter position, such as one being removed, falls back to its
            // layout position for the first/last test.
            if (childAdapterPosition == RecyclerView.NO_POSITION) {
                childAdapterPosition = parent.getChildLayoutPosition(child);
            }

            boolean addLeftLine = divideStart && childAdapterPosition == 0;
            boolean addRightLine = divideEnd || childAdapterPosition != (parent.getAdapter().getItemCount() - 1);

            if (addLeftLine) {
                int right = child.getLeft() - ((RecyclerView.LayoutParams) child.getLayoutParams()).leftMargin;
                int left = right - getDividerWidth();
                drawDivider(c, left, top, right, bottom);
            }

            if (!addRightLine) {
                break;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors the horizontal case along x: the line begins past the right margin and
            // extends by getDividerWidth.
            int left = child.getRight() + params.rightMargin;
            int right = left + getDividerWidth();
            drawDivider(c, left, top, right, bottom);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Same fallback as drawVertical, so space and drawing agree on which items are first and
        // last.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (childAdapterPosition == RecyclerView.NO_POSITION) {
            childAdapterPosition = parent.getChildLayoutPosition(view);
        }

        boolean addTopLine = divideStart && childAdapterPosition == 0;
        boolean addBottomLine = divideEnd || childAdapterPosition != (parent.getAdapter().getItemCount() - 1);

        if (orientation == Orientation.HORIZONTAL) {
            // With thickness 2, divideStart true, divideEnd false and 3 items: position 0 gets top
            // 2 and bottom 2, position 2 gets top 0 and bottom 0.
            int height = getDividerHeight();
            int top = addTopLine ? height : 0;
            int bottom = addBottomLine ? height : 0;
            outRect.set(0, top, 0, bottom);
        } else if (orientation == Orientation.VERTICAL) {
            int width = getDividerWidth();
            // In vertical mode the start flag adds space on the left and the end flag on the
            // right.
            int left = addTopLine ? width : 0;
            int right = addBottomLine ? width : 0;
            outRect.set(left, 0, right, 0);
        } else {
            throw new RuntimeException("横竖模式设置错误");
        }
    }

    private void drawDivider(Canvas c, int left, int top, int right, int bottom) {
        // One drawable serves every line; its bounds are moved before each draw.
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

    private int getDividerHeight() {
        // A null drawable gives thickness 0, so no space is reserved.
        if (divider == null) {
            return 0;
        }
        int dividerHeight = divider.getIntrinsicHeight();
        // Drawables without a natural size report -1 and then dividerSize is used.
        if (dividerHeight <= 0) {
            dividerHeight = dividerSize;
        }
        return dividerHeight;
    }

    private int getDividerWidth() {
        if (divider == null) {
            return 0;
        }
        int dividerWidth = divider.getIntrinsicWidth();
        if (dividerWidth <= 0) {
            dividerWidth = dividerSize;
        }
        return dividerWidth;
    }

    public enum Orientation {

        /**
         * 水平
         */
        HORIZONTAL,

        /**
         * 垂直
         */
        VERTICAL;

        /**
         * 通过{@link #name()}获取枚举对象
         *
         * @param name {@link #name()}
         * @return Orientation
         */
        public static Orientation fromName(String name) {
            // Throws IllegalArgumentException for a name matching no constant; matching is
            // case-sensitive.
            return Enum.valueOf(Orientation.class, name);
        }

        /**
         * 获取支持的所有类别
         *
         * @return values
         */
        public static Orientation[] getAll() {
            // Callers get their own array, so changing it does not affect later calls.
            return values().clone();
        }

    }

}
