/*
 * Shows a location message as a map image and an address text, both inflated from a layout.
 * Dimensions for the corner radius, text padding and progress circle are loaded once into static
 * fields shared by all instances. From Lollipop on, the content root is clipped to a rounded
 * rectangle, and the item declines the bubble background. A listener can be registered to learn
 * the content root's size: it is called at once if the root is already measured, and again after
 * each size change.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.progressroundimageview.ProgressRoundImageView;

public class LocationChatItemView extends CommonChatItemView {

    /**
     * Set once the shared static dimensions below are loaded; it is checked again inside the class
     * lock so that only one instance loads them.
     */
    private static boolean CONSTANT_IS_INIT = false;

    private static float PRIV_ROUND;
    private static int TV_PADDING;
    private static float PRIV_CIRCLE_RADIUS;
    private static float PRIV_CIRCLE_WIDTH;

    @BindView(R.id.rl_rootview)
    RelativeLayout mContentRootView;
    @BindView(R.id.priv_locationmap)
    ProgressRoundImageView mPRIV;
    @BindView(R.id.tv_address)
    TextView mTV;

    /**
     * Receives the content root's width and height in pixels.
     */
    public interface OnContentSizeChangeListener {
        void onSizeChange(int width, int height);
    }

    public LocationChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // Posting defers the read, so the content root's size is taken after the current
            // layout pass has finished rather than while it is still running.
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSizeChange(mContentRootView.getWidth(), mContentRootView.getHeight());
                }
            });
        }
    }

    @Override
    protected void initChildFields() {
        if (!CONSTANT_IS_INIT) {
            synchronized (LocationChatItemView.class) {
                if (!CONSTANT_IS_INIT) {
                    PRIV_ROUND = ResourcesUtil.getResourcesDimen(mContext, R.dimen.locationitemview_priv_round);
                    // The text padding matches the corner radius rounded to whole pixels; for
                    // example, 7.6 gives 8.
                    TV_PADDING = (int) (PRIV_ROUND + 0.5);
                    PRIV_CIRCLE_RADIUS = ResourcesUtil.getResourcesDimen(mContext, R.dimen.locationitemview_priv_circle_radius);
                    PRIV_CIRCLE_WIDTH = ResourcesUtil.getResourcesDimen(mContext, R.dimen.locationitemview_priv_circle_width);

                    CONSTANT_IS_INIT = true;
                }
            }
        }
    }

    @Override
    protected int getMessageContentById() {
        return R.layout.item_rv_chatarea_locationchat;
    }

    @Override
    protected boolean setMessageContent(RelativeLayout containView) {
        return false;
    }

    @Override
    protected boolean needToSetBubbleBackground() {
        // Answers false to the bubble-background question, since the rounded outline set in
        // initChildData shapes this item.
        return false;
    }

    @Override
    protected void initChildData(ViewGroup rootView) {
        // Outline clipping exists only from API 21, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContentRootView.setClipToOutline(true);
            mContentRootView.setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    // The corner radius is 5 passed through DensityUtil.dip2pxInt, recomputed each
                    // time the outline is requested.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2pxInt(getContext(), 5));
                }
            });
        }

        mPRIV.setScaleType(ImageView.ScaleType.FIT_XY);
        mPRIV.setCircleRadius(PRIV_CIRCLE_RADIUS);
        mPRIV.setCircleWidth(PRIV_CIRCLE_WIDTH);
        mPRIV.setRotateSpeed(8);
        mPRIV.setRound(PRIV_ROUND);

        mTV.setPadding(TV_PADDING, 0, TV_PADDING, 0);
    }

    @Override
    protected void initChildListener() {

    }

    @Override
    protected void setSendMessageContentLayout() {
    }

    @Override
    protected void setReceiveMessageContentLayout() {
    }

    private OnContentSizeChangeListener mListener;

    /**
     * If the root already has a nonzero width and height, the listener is called at once;
     * otherwise its first report comes from onSizeChanged.
     */
    public void setOnContentSizeChangeListener(OnContentSizeChangeListener listener) {
        mListener = listener;
        int width = mContentRootView.getWidth();
        int height = mContentRootView.getHeight();
        if (width != 0 && height != 0) {
            mListener.onSizeChange(width, height);
        }
    }

    public void setAddress(String address) {
        mTV.setText(address);
    }

    public ProgressRoundImageView getImageView() {
        return mPRIV;
    }
}
