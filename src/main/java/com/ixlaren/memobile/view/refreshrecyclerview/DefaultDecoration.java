/*
 * Draws dividers between RecyclerView items and reserves room for them. getItemOffsets adds a gap
 * after each item (and before item 0 when the leading divider is on), and onDraw paints the
 * divider drawable into that same gap, so both apply identical begin/end rules and the same
 * thickness. Orientation picks whether lines run across stacked items (top/bottom gaps) or down
 * side-by-side items (left/right gaps).
 */
package com.ixlaren.memobile.view.refreshrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixlaren.memobile.utils.ResourcesUtil;

public class DefaultDecoration extends RecyclerView.ItemDecoration {

    /**
     * Names the direction of the drawn line: HORIZONTAL lines separate items stacked top to
     * bottom, VERTICAL lines separate items placed left to right.
     */
    private Orientation mOrientation;          //方向
    private Drawable mDivider;
    /**
     * Fallback thickness in pixels, used only when the drawable reports no positive intrinsic
     * size; a ColorDrawable reports -1, so colour dividers take their thickness from here.
     */
    private int mDividerThick;
    // 两端item是否要画分割线
    private boolean mDivideStart, mDivideEnd;

    /**
     * Drawable-based divider: mDividerThick stays 0, so the drawable's intrinsic height or width
     * alone sets the thickness; both ends get dividers.
     */
    public DefaultDecoration(Context context, Orientation orientation, int drawableID) {
        mDivider = ResourcesUtil.getResourcesDrawable(context, drawableID);
        setOrientation(orientation);
        mDivideStart = true;
        mDivideEnd = true;
    }

    /**
     * Same as the colour constructor, then sets whether item 0 gets a leading divider and whether
     * the last item keeps its trailing one.
     */
    public DefaultDecoration(Orientation orientation, int color, int dividerThick,
                             boolean divideStart, boolean divideEnd) {
        this(orientation, color, dividerThick);
        mDivideStart = divideStart;
        mDivideEnd = divideEnd;
    }

    public DefaultDecoration(Context context, Orientation orientation, @ColorRes int colorId, int dividerThick) {
        this(orientation, context.getResources().getColor(colorId), dividerThick);
    }

    /**
     * Leaves mDivideStart and mDivideEnd false, so item 0 has no leading divider and the last item
     * has no trailing one.
     */
    public DefaultDecoration(Orientation orientation, int color, int dividerThick) {
        mDivider = new ColorDrawable(color);
        mDividerThick = dividerThick;
        setOrientation(orientation);
    }

    public void setOrientation(Orientation orientation) {
        // Null matches neither constant, so it is rejected here as well.
        if (orientation != Orientation.HORIZONTAL && orientation != Orientation.VERTICAL) {
            throw new IllegalArgumentException("横竖模式设置错误");
        }
        this.mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        switch (mOrientation) {
            case HORIZONTAL:
                drawHorizontalLine(c, parent, state);
                break;
            case VERTICAL:
                drawVerticalLine(c, parent, state);
                break;
        }
    }

    /**
     * Lines span the parent's width inside its left and right padding; each visible child gets a
     * line just below its bottom margin, plus one above item 0 when enabled.
     */
    private void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Adapter position can be NO_POSITION while an adapter change awaits layout; the
            // layout position keeps the begin/end checks usable for such children.
            if (position == RecyclerView.NO_POSITION) {
                position = parent.getChildLayoutPosition(child);
            }
            // The leading divider sits just above item 0's top margin, so it scrolls with it.
            boolean isBegin = mDivideStart && position == 0;
            // With mDivideEnd false, the last adapter item gets no line below it; e.g. 10 items
            // makes position 9 stop the loop.
            boolean isEnd = !mDivideEnd && position == parent.getAdapter().getItemCount() - 1;

            if(isBegin){
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                int top = bottom - getDividerHeight();
                drawDivide(c, left, top, right, bottom);
            }
            if(isEnd){
                break;
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Starts below the bottom margin, inside the gap getItemOffsets reserved; e.g. child
            // bottom 200, margin 8, thickness 2 draws from 208 to 210.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + getDividerHeight();
            drawDivide(c, left, top, right, bottom);
        }
    }

    /**
     * Mirror of drawHorizontalLine: lines span the padded height, sit right of each child's right
     * margin, and one sits left of item 0 when enabled.
     */
    private void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                position = parent.getChildLayoutPosition(child);
            }
            boolean isBegin = mDivideStart && position == 0;
            boolean isEnd = !mDivideEnd && position == parent.getAdapter().getItemCount() - 1;

            if(isBegin){
                // Ends at item 0's left margin edge, filling the leading gap getItemOffsets added.
                int right = child.getLeft() - ((RecyclerView.LayoutParams) child.getLayoutParams()).leftMargin;
                int left = right - getDividerWidth();
                drawDivide(c, left, top, right, bottom);
            }
            if(isEnd){
                break;
            }

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + getDividerWidth();
            drawDivide(c, left, top, right, bottom);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets must match what the draw methods paint, or lines overlap items or leave empty
        // gaps.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        boolean isBegin = mDivideStart && position == 0;
        boolean isEnd = !mDivideEnd && position == parent.getAdapter().getItemCount() - 1;
        if (mOrientation == Orientation.HORIZONTAL) {
            // Top gap only for item 0 with a leading divider; bottom gap for every item except a
            // suppressed last one. E.g. thickness 2, five items, mDivideEnd false: item 0 gets
            // bottom 2, item 4 gets bottom 0.
            outRect.set(0, isBegin ? getDividerHeight() : 0, 0, isEnd ? 0 : getDividerHeight());
        } else if (mOrientation == Orientation.VERTICAL) {
            outRect.set( isBegin ? getDividerWidth() : 0 ,0, isEnd ? 0 : getDividerWidth(), 0);
        } else {
            throw new RuntimeException("横竖模式设置错误");
        }
    }

    private void drawDivide(Canvas c, int left, int top, int right, int bottom){
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }

    /**
     * Intrinsic height if positive, else mDividerThick; 0 with no drawable. getDividerWidth does
     * the same from intrinsic width for vertical lines.
     */
    private int getDividerHeight(){
        int dividerHeight = 0;
        if(mDivider == null){
            dividerHeight = 0;
        }else {
            dividerHeight = mDivider.getIntrinsicHeight();
            if (dividerHeight <= 0) {
                dividerHeight = mDividerThick;
            }
        }
        return dividerHeight;
    }

    private int getDividerWidth(){
        int dividerWidth = 0;
        if(mDivider == null){
            dividerWidth = 0;
        }else {
            dividerWidth = mDivider.getIntrinsicWidth();
            if (dividerWidth <= 0) {
                dividerWidth = mDividerThick;
            }
        }
        return dividerWidth;
    }

    /**
     * Describes the line itself, not the list's scroll direction.
     */
    public enum Orientation {
        HORIZONTAL,     //横向
        VERTICAL        //纵向
    }
}
