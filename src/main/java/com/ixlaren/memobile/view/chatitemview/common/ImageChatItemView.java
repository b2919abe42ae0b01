/*
 * Displays an image message through a ProgressRoundImageView built in code rather than from a
 * layout. Size limits, corner radius and progress-circle metrics are read from dimension resources
 * once, by the first instance, and kept in static fields that all instances share.
 * setMessageContent creates the view with those values. Callers then reach the view through
 * getImageView and drive its progress indicator through setProgress.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.ixlaren.memobile.view.progressroundimageview.ProgressRoundImageView;

public class ImageChatItemView extends CommonChatItemView {

    /**
     * Guards the one-time load of the static dimensions below; it is checked again inside the
     * class lock so that only one instance loads them.
     */
    private static boolean CONSTANT_IS_INIT = false;


    private static int MAX_WIDTH;//ProgressRoundImageView的最大宽度
    private static int MAX_HEIGHT;//ProgressRoundImageView的最大高度
    private static float ROUND;//ProgressRoundImageView的圆角大小
    private static float CIRCLE_WIDTH;//圆圈的宽度
    private static float CIRCLE_RADIUS;//圆圈的半径

    private ProgressRoundImageView mImageView;

    public ImageChatItemView(Context context) {
        super(context);
    }


    @Override
    protected void initChildFields() {
        if (!CONSTANT_IS_INIT) {
            synchronized (ImageChatItemView.class) {
                if (!CONSTANT_IS_INIT) {
                    // Adding 0.5 before the int cast rounds a positive value to the nearest pixel,
                    // so 180.6 becomes 181.
                    MAX_WIDTH = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.imagechatitemview_maxwidth) + 0.5);
                    MAX_HEIGHT = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.imagechatitemview_maxheight) + 0.5);
                    ROUND = ResourcesUtil.getResourcesDimen(mContext, R.dimen.imagechatitemview_round);
                    CIRCLE_WIDTH = ResourcesUtil.getResourcesDimen(mContext, R.dimen.imagechatitemview_circle_width);
                    CIRCLE_RADIUS = ResourcesUtil.getResourcesDimen(mContext, R.dimen.imagechatitemview_circle_radius);

                    CONSTANT_IS_INIT = true;
                }
            }
        }

    }

    @Override
    protected int getMessageContentById() {
        // Zero means no layout resource; the content is built in setMessageContent instead, which
        // returns true.
        return 0;
    }

    @Override
    protected boolean setMessageContent(RelativeLayout containView) {
        // A new view is created on each call and added to containView, configured from the statics
        // loaded in initChildFields.
        mImageView = new ProgressRoundImageView(mContext);


        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setMaxWidth(MAX_WIDTH);
        mImageView.setMaxHeight(MAX_HEIGHT);
        mImageView.setCircleWidth(CIRCLE_WIDTH);
        mImageView.setCircleRadius(CIRCLE_RADIUS);
        mImageView.setRotateSpeed(8);
        mImageView.setRound(ROUND);

        containView.addView(mImageView);

        return true;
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

    public void setProgress(int progress, boolean isUpload) {
        // Forwards to the image view, which is null until setMessageContent has run.
        mImageView.setProgress(progress, isUpload);
    }

    public ProgressRoundImageView getImageView() {
        return mImageView;
    }
}
