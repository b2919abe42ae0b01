/*
 * Custom container that inflates the gesture-setup prompt into itself, fills its tip text with the
 * app name, and forwards taps on the create-gesture view to a listener set from outside.
 */
package com.ixlaren.memobile.activity.gesturesetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.app.AppInfo;

public class CreateGestureView extends FrameLayout implements View.OnClickListener {

    private View creatGesture;

    private View.OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public CreateGestureView(Context context) {
        this(context, null);
    }

    public CreateGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // attachToRoot true makes this FrameLayout the parent, so the findViewById calls below
        // find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_goto_setting_gesture, this, true);
        creatGesture = findViewById(R.id.creat_gesture);

        creatGesture.setOnClickListener(this);
        TextView tvGestureTips = (TextView) findViewById(R.id.tvGestureTips);
        String tips = getResources().getString(R.string.creat_grsture_notify);
        // The tip string takes two format arguments, and both are filled with the app name.
        tvGestureTips.setText(String.format(tips, AppInfo.getAppName(getContext()), AppInfo.getAppName(getContext())));
    }


    @Override
    public void onClick(View v) {
        // Only taps on the create-gesture view are forwarded, passing that view along; with no
        // listener set, the tap is dropped.
        if (v == creatGesture) {
            if (listener != null) {
                listener.onClick(creatGesture);
            }
        }
    }


}
