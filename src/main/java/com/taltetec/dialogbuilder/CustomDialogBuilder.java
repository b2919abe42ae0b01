/*
 * Shows a caller-supplied view as the dialog content. After the dialog is shown, it converts that
 * view's layout params to FrameLayout params. When the view came with no params, it uses the
 * setSize2 values, with WRAP_CONTENT for any zero, centered. setView must be called before create,
 * because createContentView reads the view's params.
 */
package com.taltetec.dialogbuilder;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CustomDialogBuilder extends BaseDialogBuilder<CustomDialogBuilder> {
    private View customView;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Used only when the view had no LayoutParams of its own. 0 means WRAP_CONTENT.
     */
    private int width2, height2;

    CustomDialogBuilder(Context context) {
        super(context);
    }

    /** 设置要显示的布局 */
    public CustomDialogBuilder setView(@NonNull View view) {
        this.customView = view;
        return self();
    }

    /** 同setView，应用里的界面用这个名字 */
    public CustomDialogBuilder setContentView(@NonNull View view) {
        return setView(view);
    }

    /** 设置布局大小 (仅在布局没有LayoutParams时生效) */
    public CustomDialogBuilder setSize2(int width, int height) {
        width2 = width;
        height2 = height;
        return self();
    }

    @Override
    protected View createContentView() {
        // LayoutParams基类没有gravity属性 而FrameLayout有
        layoutParams = customView.getLayoutParams();
        return customView;
    }

    @Override
    protected void customizeDialog(Dialog dialog) {
        FrameLayout.LayoutParams finalLayoutParams;
        if (layoutParams != null) {
            if(layoutParams instanceof FrameLayout.LayoutParams)
                finalLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            else finalLayoutParams = new FrameLayout.LayoutParams(layoutParams);
        } else {
            // For example, setSize2(0, 400) gives WRAP_CONTENT width and a height of 400 px.
            finalLayoutParams = new FrameLayout.LayoutParams(width2 != 0 ? width2 : ViewGroup.LayoutParams.WRAP_CONTENT, height2 != 0 ? height2 : ViewGroup.LayoutParams.WRAP_CONTENT);
            finalLayoutParams.gravity = Gravity.CENTER;
        }
        customView.setLayoutParams(finalLayoutParams);
    }
}
