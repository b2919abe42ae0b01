/*
 * Gives the drag-off badge its look on top of AbsDragPointView: centred white 11 sp text on a
 * filled background with fully rounded ends and 4 dp side padding.
 */
package com.ixlaren.memobile.view.dragpointview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.javonlee.dragpointview.view.AbsDragPointView;

/**
 * The red unread badge of a chat row, which the user may drag off to mark the chat read.
 */
public class DragPointView extends AbsDragPointView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F43530"));
        // A 100 px corner radius is taken down to half the height, so the ends are half-circles
        // for any badge up to 200 px high.
        bg.setCornerRadius(100);
        setBackground(bg);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }
}
