/*
 * A horizontal bar with a left button slot, a title, and a right button slot. A tap anywhere in a
 * slot reports that slot's position to one listener. The slots are containers, so callers can swap
 * the button view without re-registering click handling.
 */
package com.vincent.loadfilelibrary.topbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The previewers' top bar: a back button on the left, a title, and an optional button on the
 * right; a tap on a button reports its position.
 */
public class NavigationBar extends LinearLayout {

    public enum ButtonPosition {
        LEFT_FIRST, RIGHT_FIRST
    }

    public interface OnButtonClickListener {
        void onClick(ViewGroup containView, ButtonPosition location);
    }

    /**
     * Each container holds at most one button view, because setButton empties it first.
     */
    private final FrameLayout leftContainer;
    private final FrameLayout rightContainer;
    private final TextView titleView;
    private OnButtonClickListener listener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftContainer = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        rightContainer = new FrameLayout(context);
        addView(leftContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Weight 1 with zero width makes the title take all the space left between the two slots.
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(rightContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clicks are handled on the containers, so the button views put inside are made
        // non-clickable to let taps reach them.
        leftContainer.setOnClickListener(v -> notifyClick(leftContainer, ButtonPosition.LEFT_FIRST));
        rightContainer.setOnClickListener(v -> notifyClick(rightContainer, ButtonPosition.RIGHT_FIRST));
    }

    /**
     * With no listener set, taps are ignored.
     */
    private void notifyClick(ViewGroup container, ButtonPosition position) {
        if (listener != null) {
            listener.onClick(container, position);
        }
    }

    public void setButtonListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Any position other than LEFT_FIRST goes to the right slot, and the new view replaces
     * whatever was there.
     */
    public void setButton(ButtonPosition position, View button) {
        FrameLayout container = position == ButtonPosition.LEFT_FIRST ? leftContainer : rightContainer;
        container.removeAllViews();
        container.addView(button);
    }

    /**
     * The icon is wrapped in a non-clickable ImageView so the slot's own click handling still
     * receives the tap.
     */
    public void setButton(ButtonPosition position, Drawable icon) {
        ImageView button = new ImageView(getContext());
        button.setImageDrawable(icon);
        button.setClickable(false);
        setButton(position, button);
    }
}
