/*
 * Shows the handwriting pad (AipNewFileView) as an overlay window from the window manager instead
 * of as an activity. The shared INSTANCE from get() is meant to be chained: init stores the
 * activity, window manager and overlay params, then popup builds and adds a fresh view. Finishing
 * removes the view and forwards the save path to mListener; cancelling only removes it. mLp keeps
 * the layout params last reported by a view and hands them to the next view that pops up.
 */
package com.ixlaren.memobile.aip;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;

/**
 * 手写签名悬浮框管理
 */
public class AipNewFileManager {

    private String mSavePath;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private Activity mActivity;
    private WindowManager.LayoutParams mLp;
    OnDrawListener mListener;

    public static AipNewFileManager get() {
        return INSTANCE;
    }

    public AipNewFileManager setSavePath(String savePath) {
        mSavePath = savePath;
        return this;
    }

    public AipNewFileManager setOnDrawListener(OnDrawListener listener) {
        mListener = listener;
        return this;
    }

    public AipNewFileManager() {
        // Default target path. setSavePath replaces it, and the value is passed to every view that
        // popup creates.
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "handseal.png";
    }

    public interface OnDrawListener {
        public void onFinishDraw(String savePath);
    }

    /**
     * Public and non-final, and the constructor is public too, so get() returns only this shared
     * object, not the only possible one.
     */
    public static AipNewFileManager INSTANCE = new AipNewFileManager();

    public AipNewFileManager init(Activity context) {
        mActivity = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY in place of TYPE_PHONE. Both
        // types need the overlay permission to be added.
        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.TRANSLUCENT;
        // 设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return this;
    }

    /**
     * init must run first, or mActivity and mWindowManager are null. Each call adds a new view, so
     * calling popup twice shows two pads.
     */
    public AipNewFileManager popup() {
        final AipNewFileView view = new AipNewFileView(mActivity);
        WindowManager.LayoutParams mWinLayoutLp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(mWinLayoutLp);

        view.setSaveFilePath(mSavePath);
        view.setOnFinishDrawListener(new AipNewFileView.OnFinishDrawListener() {
            @Override
            public void onFinishDraw(String savePath) {
                // The view is removed before the listener runs, so the listener sees the overlay
                // already gone.
                mWindowManager.removeView(view);
                if (mListener != null) {
                    mListener.onFinishDraw(savePath);
                }
            }

            @Override
            public void onCancelDraw() {
                mWindowManager.removeView(view);
            }
        });
        view.setLayoutParamListener(new AipNewFileView.OnLayoutParamListener() {
            @Override
            public void onLayoutParamCallback(ViewGroup.LayoutParams layoutParams) {
                // Assumes the view reports WindowManager.LayoutParams; any other type would throw
                // ClassCastException here.
                mLp = (WindowManager.LayoutParams) layoutParams;
            }
        });
        // Passes the params recorded by an earlier view's callback. Before any callback has run,
        // mLp is null.
        view.setDefaultLp(mLp);

        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        // The window is added with wmParams, which set its type, flags and size in place of the
        // params set on the view above.
        mWindowManager.addView(view, wmParams);

        return this;
    }
}
