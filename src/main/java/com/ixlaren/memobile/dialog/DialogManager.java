/*
 * Builds CustomDialog instances around two inflated body layouts and updates them afterwards. The
 * first is a spinning circle loading view with a tip text; the second is a progress bar with a tip
 * and a percentage label. The update methods look views up by id in the dialog's body view, so
 * they only work on dialogs built by the matching builder. Each builder clears the root background
 * and sets the body size: wrap-content for the circle dialog, full width for the progress dialog.
 */
package com.ixlaren.memobile.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.circleloadingview.CircleLoadingView;

import java.util.Locale;

/**
 * 描述：dialog管理类
 */

public class DialogManager {

    /**
     * 获取加载对话框
     *
     * @param context 上下文
     * @return CustomDialog 弹窗对象
     */
    public static CustomDialog buildLoadingDialog(Context context, String loadingTips) {
        // Delegates with both back-key cancellation and outside-touch cancellation enabled.
        return buildLoadingDialog(context, true, true, loadingTips);
    }

    /**
     * 获取加载对话框
     *
     * @param context                上下文
     * @param cancelable             是否响应返回键
     * @param cancelOnTouchOutside   是否响应点击外围
     * @return CustomDialog 弹窗对象
     */
    public static CustomDialog buildLoadingDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside, String loadingTips) {
        int color = ResourcesUtil.getResourcesColor(context, R.color.blue_theme);
        float strokeWidth = ResourcesUtil.getResourcesDimen(context, R.dimen.loadingdialog_circle_strokewidth);
        View view = View.inflate(context, R.layout.view_recentcontacts_loadingdialog, null);
        CircleLoadingView clv = (CircleLoadingView) view.findViewById(R.id.clv_loading);
        clv.setDuration(1500L);
        clv.setCircleStrokeWidth(strokeWidth);
        clv.setColor(color);
        clv.setShowBgCircle(true);
        TextView tv = (TextView) view.findViewById(R.id.tv_tips);
        tv.setText(loadingTips);
        // Ties the animation to window attachment: start() runs when the view attaches to a window
        // and stop() when it detaches.
        clv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                clv.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
               clv.stop();
            }
        });
        CustomDialog dialog = new CustomDialog(context, cancelable, cancelOnTouchOutside, false,
                null, false, null, false,
                null);
        dialog.setRootLayoutBg(null);
        dialog.setBodyView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 设置加载对话框提示语
     */
    public static void setLoadingDialogTips(CustomDialog loadingDialog, String loadingTips) {
        // A null dialog is a no-op.
        if (loadingDialog != null) {
            TextView tv = (TextView) loadingDialog.getBodyView().findViewById(R.id.tv_tips);
            tv.setText(loadingTips);
        }
    }

    /**
     * 构建进度加载对话框
     *
     * @param context    上下文
     * @param cancelable 是否响应返回键
     * @param tips       提示语
     * @return 加载对话框
     */
    public static CustomDialog buildProgressLoadingDialog(Context context, boolean cancelable, String tips) {
        View view = View.inflate(context, R.layout.view_progress_loading_dialog, null);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
        // Next, the bar is made indeterminate; it stays that way until updateProgressLoadingDialog
        // receives a positive value.
        tvTips.setText(tips);
        ((ProgressBar) view.findViewById(R.id.pbar_progress)).setIndeterminate(true);
        // The single cancelable flag drives both back-key and outside-touch cancellation here.
        CustomDialog dialog = new CustomDialog(context, cancelable, cancelable, false,
                null, false, null, false,
                null);
        if (!cancelable) {
            dialog.setCancelByBack(false);
        }
        dialog.setRootLayoutBg(null);
        dialog.setBodyView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 更新进度加载对话框
     */
    public static void updateProgressLoadingDialog(CustomDialog loadingDialog, int progress) {
        // Unlike setLoadingDialogTips there is no null check, so the dialog must be non-null and
        // built by buildProgressLoadingDialog.
        ProgressBar pBarProgress = (ProgressBar) loadingDialog.getBodyView().findViewById(R.id.pbar_progress);
        TextView tvProgressText = (TextView) loadingDialog.getBodyView().findViewById(R.id.tv_progress_text);
        // Switches to determinate mode on the first positive value. For example, 0 keeps the
        // spinner, while 35 flips the bar to determinate and sets it to 35.
        if (progress > 0 && pBarProgress.isIndeterminate()) {
            pBarProgress.setIndeterminate(false);
        }
        pBarProgress.setProgress(progress);
        // Formats as a percent label, so 35 becomes "35%"; the doubled %% produces the literal
        // percent sign, and the value is not clamped.
        tvProgressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
    }
}
