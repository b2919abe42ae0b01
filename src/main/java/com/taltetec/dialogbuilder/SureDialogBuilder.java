/*
 * Builds a confirm dialog with a message, a confirm button and a cancel button. The message and
 * its color are applied while the content is built. The buttons are looked up after the dialog is
 * shown; their click handlers and colors are set there. Each button first cancels the dialog and
 * then calls its listener. Colors are stored as resource ids, and 0 keeps the layout's color.
 */
package com.taltetec.dialogbuilder;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.TextView;

import com.taltetec.dialogbuilder.util.ResourceUtils;

public class SureDialogBuilder extends BaseDialogBuilder<SureDialogBuilder> {
    private String sureTips;
    private View.OnClickListener confirmListener;
    /**
     * A View click listener for the cancel button, separate from the base builder's
     * DialogInterface cancel listener.
     */
    private View.OnClickListener cancelListener2;
    /**
     * Color resource ids, resolved only when the dialog is built. 0 means unset.
     */
    private int sureTipsColorRes, confirmTextColorRes, cancelTextColorRes;

    SureDialogBuilder(Context context) {
        super(context);
    }

    public SureDialogBuilder setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return self();
    }

    public SureDialogBuilder setCancelListener(View.OnClickListener listener) {
        this.cancelListener2 = listener;
        return self();
    }

    public SureDialogBuilder setSureTips(String sureTips) {
        this.sureTips = sureTips;
        return self();
    }

    public SureDialogBuilder setSureTipsColorRes(@ColorRes int resId) {
        sureTipsColorRes = resId;
        return self();
    }

    public SureDialogBuilder setConfirmTextColorRes(@ColorRes int resId) {
        confirmTextColorRes = resId;
        return self();
    }

    public SureDialogBuilder setCancelTextColorRes(@ColorRes int resId) {
        cancelTextColorRes = resId;
        return self();
    }

    /** 以下为应用里的界面所用的名字：提示语、确定/取消按钮文字颜色、确定监听 */
    public SureDialogBuilder setMessage(String message) {
        return setSureTips(message);
    }

    public SureDialogBuilder setSureColorRes(@ColorRes int resId) {
        return setConfirmTextColorRes(resId);
    }

    public SureDialogBuilder setCancelColorRes(@ColorRes int resId) {
        return setCancelTextColorRes(resId);
    }

    public SureDialogBuilder setSureListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    @Override
    protected View createContentView() {
        View contentView = View.inflate(context, R.layout.view_sure_dialog, null);
        TextView tvSureTips = contentView.findViewById(R.id.tv_sure_tips);
        tvSureTips.setText(sureTips);

        if (sureTipsColorRes != 0) {
            int sureTipsTextColor = ResourceUtils.getColorCompat(context, sureTipsColorRes);
            tvSureTips.setTextColor(sureTipsTextColor);
        }
        return contentView;
    }

    @Override
    protected void customizeDialog(Dialog dialog) {
        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);

        tvSure.setOnClickListener(v -> {
            // dismissDialog calls cancel(), so the base cancel and dismiss listeners also fire.
            // The button's own listener runs after that.
            dismissDialog(dialog);
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });

        tvCancel.setOnClickListener(v -> {
            dismissDialog(dialog);
            if (cancelListener2 != null) {
                cancelListener2.onClick(v);
            }
        });

        if (confirmTextColorRes != 0) {
            int sureTextColor = ResourceUtils.getColorCompat(context, confirmTextColorRes);
            tvSure.setTextColor(sureTextColor);
        }

        if(cancelTextColorRes != 0) {
            int cancelTextColor = ResourceUtils.getColorCompat(context, cancelTextColorRes);
            tvCancel.setTextColor(cancelTextColor);
        }
    }

    /**
     * Cancels only while the dialog is showing, so a second tap after closing does nothing.
     */
    private static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
