/*
 * Refresh header for SmartRefreshLayout. On finish it shows the finished or failed title and
 * stamps the update time on success. It then stops and hides the progress indicator itself in
 * superSuperOnFinish instead of calling super.onFinish.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.Date;

/**
 * classics refresh header whose finish bypasses the parent's finish handling
 */

public class HomeClassicsHeader extends ClassicsHeader {
    public HomeClassicsHeader(Context context) {
        super(context);
    }

    public HomeClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (success) {
            mTitleText.setText(REFRESH_HEADER_FINISH);
            // Only a successful refresh updates the last-update time; a failure keeps the previous
            // one.
            setLastUpdateTime(new Date());
        } else {
            mTitleText.setText(REFRESH_HEADER_FAILED);
        }

        return superSuperOnFinish(layout, success);
    }

    private int superSuperOnFinish(@NonNull RefreshLayout layout, boolean success){
        View progressView = mProgressView;
        // An Animatable drawable is stopped directly; otherwise an instant rotation to 0 replaces
        // any rotation animation on the view itself.
        final Drawable drawable = mProgressView.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        } else {
            progressView.animate().rotation(0).setDuration(0);
        }
        progressView.setVisibility(GONE);

        // This duration is the value onFinish hands back to the RefreshLayout.
        return mFinishDuration;
    }

}
