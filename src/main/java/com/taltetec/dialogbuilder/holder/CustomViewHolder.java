/*
 * Row holder that hosts a caller-supplied View in a full-width FrameLayout. On bind it detaches
 * the view from a previous FrameLayout parent, converts its layout params to FrameLayout params
 * centered horizontally, gives it a fixed id and makes it the only child. BaseViewHolder later
 * sets the click listener on that child, found again by the id.
 */
package com.taltetec.dialogbuilder.holder;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.taltetec.dialogbuilder.R;
import com.taltetec.dialogbuilder.bean.CustomBean;
import com.taltetec.dialogbuilder.util.ResourceUtils;

public class CustomViewHolder<T> extends BaseViewHolder<T, FrameLayout, CustomBean<T>> {

    @Override
    View getClickableView(FrameLayout itemView) {
        // Before the first bind the frame has no child, so this returns null and no listener is
        // set.
        return getChildView(itemView);
    }

    @Override
    protected void bindView(CustomBean<T> data, FrameLayout itemView) {
        bindCustom(data, itemView);
    }

    @Override
    protected void initView(FrameLayout itemView) {
        setupLayout(itemView);
    }

    public CustomViewHolder(Context context) {
        super(new FrameLayout(context));
    }

    protected void setupLayout(FrameLayout itemView) {
        // The frame matches the list width and wraps its content height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        itemView.setLayoutParams(lp);
    }

    protected void bindCustom(CustomBean<T> data, FrameLayout itemView) {
        View customView = data.getCustomView();
        ViewParent parent = customView.getParent();
        // A View can have only one parent, so it must leave the frame of an earlier holder before
        // addView.
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(customView);
        }
        ViewGroup.LayoutParams oldLp = customView.getLayoutParams();
        FrameLayout.LayoutParams newLp;

        // Conversion keeps width, height and, where the old params have them, margins; a view with
        // no params wraps its content. The FrameLayout copy constructor exists from KITKAT, so
        // earlier versions use the margin copy.
        if (oldLp == null) {
            newLp = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        } else if (oldLp instanceof FrameLayout.LayoutParams && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            newLp = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) oldLp);
        } else if (oldLp instanceof ViewGroup.MarginLayoutParams) {
            newLp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) oldLp);
        } else {
            newLp = new FrameLayout.LayoutParams(oldLp);
        }

        // Any earlier gravity is replaced, so the view is always horizontally centered.
        newLp.gravity = Gravity.CENTER_HORIZONTAL;
        customView.setLayoutParams(newLp);

        // The fixed id replaces any id the caller set and lets getChildView find the view.
        customView.setId(R.id.id_custom_list_dialog_holder_child);

        ResourceUtils.setSelectableBackground(customView);

        // Drops the child left from a previous bind, so the frame holds only this view.
        itemView.removeAllViews();
        itemView.addView(customView);
    }

    View getChildView(FrameLayout itemView) {
        return itemView.findViewById(R.id.id_custom_list_dialog_holder_child);
    }

    @Override
    boolean shouldSetClickable() {
        return true;
    }
}
