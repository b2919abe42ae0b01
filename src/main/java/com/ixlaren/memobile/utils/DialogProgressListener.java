/*
 * Wraps a ProgressListener so that download progress shows in a progress dialog, and passes each
 * callback on to the inner listener after updating the dialog. Every callback runs on the main
 * thread through execute. A static list of Activity class names lets only the first listener
 * created in a given Activity class get a context and show a dialog. onResponse or onFailure
 * dismisses that dialog and frees the name for the next listener.
 */
package com.ixlaren.memobile.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.ixlaren.api.ProgressListener;
import com.ixlaren.memobile.dialog.CustomDialog;
import com.ixlaren.memobile.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class DialogProgressListener<T> implements ProgressListener<T> {

    @Nullable
    protected CustomDialog mDialog;
    @Nullable
    private Context mContext;
    @Nullable
    private Handler mHandler;

    @Nullable
    private ProgressListener<T> mListener;
    // 已在显示进度对话框的 Activity 类名
    private static List<String> sContexts = new ArrayList<>();

    public DialogProgressListener(@Nullable Context context, boolean showImmediately,
                                  @Nullable ProgressListener<T> listener) {
        // A non-Activity context, or an Activity whose class already has a dialog, leaves mContext
        // null; such a listener forwards callbacks but never shows a dialog.
        if (context != null && context instanceof Activity) {
            boolean contain = sContexts.contains(context.getClass().getName());
            if (!contain) {
                mContext = context;
                sContexts.add(context.getClass().getName());
            }
        }
        mListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
        if (showImmediately) execute(() -> showDialog());
    }

    private void execute(Runnable runnable) {
        if (runnable == null) return;
        // Off the main thread the work is posted; on the main thread it runs inline, which keeps
        // callbacks in order.
        if (mHandler != null && Looper.getMainLooper() != Looper.myLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onProgress(long progress, long max) {
        execute(() -> {
            // Rounds to the nearest percent: progress 1 of max 3 gives 33.33 + 0.5, truncated to
            // 33, and 2 of 3 gives 67.
            int p = (int) (100F * progress / max + 0.5);
            // Shows the dialog on the first progress update when the constructor did not show it,
            // and shows it again if it was hidden.
            showDialog();
            updateProgress(p);
            if (null != mListener)
                mListener.onProgress(progress, max);
        });
    }

    @Override
    public void onResponse(T bean) {
        execute(() -> {
            dismissDialog();
            if (null != mListener)
                mListener.onResponse(bean);
        });
    }

    @Override
    public void onFailure(Throwable t) {
        execute(() -> {
            dismissDialog();
            if (null != mListener)
                mListener.onFailure(t);
        });
    }

    private void showDialog() {
        if (mDialog == null && mContext != null) {
            mDialog = newDialog();
            // Back presses and outside touches cannot close it; only dismissDialog does.
            mDialog.setCancelByBack(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Subclasses may override this method and updateProgress to use a different dialog.
     */
    protected CustomDialog newDialog() {
        return DialogManager.buildProgressLoadingDialog(mContext, false, "应用下载中，请稍后…");
    }

    protected void updateProgress(int progress) {
        if (mDialog != null) {
            DialogManager.updateProgressLoadingDialog(mDialog, progress);
        }
    }

    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // With both the dialog and the context cleared, a later onProgress on this instance
            // shows nothing, because showDialog needs mContext.
            mDialog = null;
        }
        if (mContext != null) {
            sContexts.remove(mContext.getClass().getName());
            mContext = null;
        }
    }
}
