/*
 * Builds a loading dialog made of a circle loading view and a tip text. The circle runs only while
 * it is attached to a window: it starts on attach and stops on detach. After the dialog is shown,
 * the content container is set to wrap its content and centered. updateTips changes the text of a
 * dialog already built by this class.
 */
package com.taltetec.dialogbuilder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltetec.dialogbuilder.util.ResourceUtils;
import com.taltetec.dialogbuilder.widget.CircleLoadingView;

public class LoadingDialogBuilder extends BaseDialogBuilder<LoadingDialogBuilder> {
    /**
     * 0 means unset, and white is used instead.
     */
    @ColorInt
    private int tintColor;
    private String tips;

    LoadingDialogBuilder(Context context) {
        super(context);
    }

    public LoadingDialogBuilder setTintColor(@ColorInt int color) {
        tintColor = color;
        return self();
    }

    public LoadingDialogBuilder setTintColorRes(@ColorRes int colorRes) {
        // Resolved right away, so the context's resources are read when this setter is called.
        tintColor = context.getResources().getColor(colorRes);
        return self();
    }

    public LoadingDialogBuilder setTips(String tips) {
        this.tips = tips;
        return self();
    }

    /** 同setTintColorRes，应用里的界面用这个名字 */
    public LoadingDialogBuilder setThemeColor(@ColorRes int colorRes) {
        return setTintColorRes(colorRes);
    }

    /** 同setTips，应用里的界面用这个名字 */
    public LoadingDialogBuilder setMessage(String message) {
        return setTips(message);
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(context, R.layout.view_content_loading_dialog, null);
        CircleLoadingView clv = contentView.findViewById(R.id.clv_loading);
        clv.setDuration(1500L);
        float strokeWidth = ResourceUtils.getDimensionCompat(context, R.dimen.loading_dialog_circle_strokewidth);
        clv.setStrokeWidth(strokeWidth);
        clv.setColor(tintColor == 0 ? Color.WHITE : tintColor);
        clv.setShowBackground(true);

        TextView tv = contentView.findViewById(R.id.tv_tips);
        // A null tip is passed to setText as is.
        tv.setText(tips);

        // Ties the animation to the view's lifetime in the window, so it stops once the dialog is
        // dismissed and the view detaches.
        clv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                clv.show();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                clv.hide();
            }
        });

        return contentView;
    }

    @Override
    protected void customizeDialog(Dialog dialog) {
        View view = dialog.findViewById(R.id.ll_dialog_content);
        // Changes the params in place. The cast requires the container's parent to use FrameLayout
        // params, otherwise it throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }

    /** 对已经显示的加载提示框 更新其加载提示 */
    public static void updateTips(Dialog dialog, String tips) {
        // Needs a dialog whose content has the tv_tips view, such as one created by this builder.
        // Otherwise tvTips is null.
        TextView tvTips = dialog.findViewById(R.id.tv_tips);
        tvTips.setText(tips);
    }
}
