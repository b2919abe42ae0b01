/*
 * Holds the body of a confirm-style dialog: a title, a content text and three buttons (left, right
 * and center) taken from an inflated layout. setOnCallBack sends all three clicks to one callback
 * and passes a different string resource for each button, so the receiver tells them apart by that
 * string.
 */
package com.ixlaren.memobile.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.mmuilayer.R;
import com.ixlaren.memobile.view.listview.pulltorefresh.CallbackInterface;

/**
 * 增加自定义view
 */
public class MultiSelectButtonItemView extends RelativeLayout {

    TextView titleTextView;
    TextView contentTextView;

    TextView leftButtonView;
    TextView rightButtonView;

    TextView threeCenterButtonView;

    private LinearLayout rootView;

    @SuppressLint("NewApi")
    public MultiSelectButtonItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_multi_select_button, this, true);

        // Every child is looked up inside ll_root, so all of them must sit under that container.
        rootView = (LinearLayout) findViewById(R.id.ll_root);
        titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        // The content text uses the view with id toast.
        contentTextView = (TextView) rootView.findViewById(R.id.toast);
        leftButtonView = (TextView) rootView.findViewById(R.id.bt_cancel);
        rightButtonView = (TextView) rootView.findViewById(R.id.bt_confirm);
        threeCenterButtonView= (TextView) rootView.findViewById(R.id.bt_center);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setContent(String title) {
        contentTextView.setText(title);
    }

    public void setOnCallBack(final CallbackInterface clickcallback) {
        // A null callback leaves any existing listeners in place.
        if (clickcallback != null) {
            leftButtonView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The callback receives the cancel string resource, not the button's label, so
                    // it stays the same after setLeftButtonText changes the label.
                    clickcallback.onCallback(getResources().getString(R.string.cancel));
                }
            });
            rightButtonView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The right button reports the confirm string.
                    clickcallback.onCallback(getResources().getString(R.string.confirm));
                }
            });
            threeCenterButtonView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The center button reports the center string.
                    clickcallback.onCallback(getResources().getString(R.string.center));
                }
            });
        }
    }

    public void setLeftButtonText(String title) {
        leftButtonView.setText(title);
    }

    public void setRightButtonText(String title) {
        rightButtonView.setText(title);
    }
    public void setCenterText(String title) {
        threeCenterButtonView.setText(title);
    }

}
