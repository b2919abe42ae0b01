/*
 * Builds a video message bubble: a rounded CardView stacking a black backdrop, a VideoPlayView, a
 * bottom strip with a state label above a horizontal progress bar, and a centred tip text. Sizes
 * and spacing come from static fields loaded once by initChildFields. Callers size the card with
 * setVideoWH, start playback with play, and feed transfer progress to setProgress, which shows the
 * strip only mid-transfer and labels it upload or download. reset stops playback, hides the tip
 * once the player runs the queued task, and hides the strip.
 */
package com.ixlaren.memobile.view.chatitemview.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.DensityUtil;
import com.ixlaren.memobile.utils.IdUtil;
import com.ixlaren.memobile.utils.ResourcesUtil;
import com.rallenex.video.views.VideoPlayView;

public class VideoChatItemView extends CommonChatItemView {

    /**
     * Shared by every instance, so the dimensions below are read from resources only the first
     * time any instance runs initChildFields, guarded the same double-checked way.
     */
    private static boolean CONSTANT_IS_INIT = false;

    private static float TEXT_SIZE;
    private static float STATE_TEXT_SIZE;
    private static int PADDING;
    private static int MARGIN;
    private static int STATE_MARGIN;
    private static int HEIGHT;

    /**
     * Direction codes for setProgress; any value other than UPLOAD shows the download label.
     */
    public static final int UPLOAD = 0;
    public static final int DOWNLOAD = 1;

    private TextView mTV;        // 播放失败原因显示控件
    private CardView mBgView;
    private VideoPlayView mVPV;
    private RelativeLayout pbLayout;
    private TextView mTVState;
    private ProgressBar mPB;
    /**
     * Last direction passed to setProgress, so the state label is rewritten only when it changes;
     * the -1 set in initChildData matches neither code, so the first call always sets the label.
     */
    private int mUpload;

    public VideoChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initChildFields() {
        if (!CONSTANT_IS_INIT) {
            synchronized (VideoChatItemView.class) {
                if (!CONSTANT_IS_INIT) {
                    TEXT_SIZE = ResourcesUtil.getResourcesDimen(mContext, R.dimen.videochatitemview_failtips_textsize);
                    STATE_TEXT_SIZE = ResourcesUtil.getResourcesDimen(mContext, R.dimen.videochatitemview_state_textsize);
                    PADDING = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.videochatitemview_pbar_bg_padding) + 0.5);
                    MARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.videochatitemview_pbar_bg_margin) + 0.5);
                    STATE_MARGIN = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.videochatitemview_state_margin) + 0.5);
                    HEIGHT = (int) (ResourcesUtil.getResourcesDimen(mContext, R.dimen.videochatitemview_pbar_bg_height) + 0.5);
                    CONSTANT_IS_INIT = true;
                }
            }
        }
    }

    @Override
    protected int getMessageContentById() {
        return 0;
    }

    @Override
    protected boolean setMessageContent(RelativeLayout containView) {
        mBgView = new CardView(mContext);
        mBgView.setRadius(DensityUtil.dip2px(mContext, 5));
        mBgView.setCardElevation(0);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containView.addView(mBgView, bgParams);

        View bg = new View(mContext);
        bg.setBackgroundColor(Color.BLACK);
        mBgView.addView(bg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mVPV = new VideoPlayView(mContext);
        FrameLayout.LayoutParams vpvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mBgView.addView(mVPV, vpvParams);

        pbLayout = new RelativeLayout(mContext);
        pbLayout.setId(IdUtil.generateOnlyId());
        pbLayout.setPadding(PADDING, PADDING, PADDING, PADDING);
        FrameLayout.LayoutParams pbLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        pbLayoutParams.gravity = Gravity.BOTTOM;
        pbLayoutParams.leftMargin = MARGIN;
        pbLayoutParams.rightMargin = MARGIN;
        pbLayoutParams.bottomMargin = MARGIN;
        mBgView.addView(pbLayout, pbLayoutParams);

        mTVState = new TextView(mContext);
        // The id is needed so the progress bar's BELOW rule can place the bar under this label.
        mTVState.setId(IdUtil.generateOnlyId());
        mTVState.setPadding(PADDING * 2, PADDING, PADDING * 2, PADDING);
        mTVState.setBackgroundResource(R.drawable.bg_shape_videochat_state);
        mTVState.setTextColor(Color.WHITE);
        mTVState.setTextSize(TypedValue.COMPLEX_UNIT_PX, STATE_TEXT_SIZE);
        RelativeLayout.LayoutParams stateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stateParams.leftMargin = STATE_MARGIN;
        pbLayout.addView(mTVState, stateParams);

        // The horizontal style gives a determinate bar; with a max of 100 the values passed by
        // setProgress act as percentages.
        mPB = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mPB.setProgressDrawable(ResourcesUtil.getResourcesDrawable(mContext, R.drawable.layerlist_videochat_progress));
        mPB.setMax(100);
        RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, HEIGHT);
        pbParams.addRule(RelativeLayout.BELOW, mTVState.getId());
        pbLayout.addView(mPB, pbParams);

        mTV = new TextView(mContext);
        mTV.setGravity(Gravity.CENTER);
        mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        mTV.setTextColor(Color.WHITE);
        // Tip shown over the video until resetLoadTips hides it; initChildListener and setLoadFail
        // reuse it for the failure text.
        mTV.setText("视频加载中…");
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        mBgView.addView(mTV, tvParams);
        return true;
    }

    @Override
    protected void initChildData(ViewGroup parent) {
        mUpload = -1;
    }

    @Override
    protected void initChildListener() {
        // Runs when playback fails to start; the reason is ignored and the tip is shown with the
        // failure text.
        mVPV.setOnStartFailListener(failReason -> {
            mTV.setText("视频加载失败");
            mTV.setVisibility(VISIBLE);
        });
    }

    @Override
    protected void setSendMessageContentLayout() {
    }

    @Override
    protected void setReceiveMessageContentLayout() {
    }

    private void changeProgress(int visible) {
        // Skips setVisibility when the strip is already in the requested state.
        if (pbLayout.getVisibility() != visible) {
            pbLayout.setVisibility(visible);
        }
    }

    public void setProgress(int progress, int upload) {
        // Only values strictly between 0 and 100 show the strip: 50 shows the bar half full, while
        // 0, 100, negatives and values above 100 hide it.
        if (progress > 0 && progress < 100) {
            mPB.setProgress(progress);
            changeProgress(VISIBLE);
        } else {
            changeProgress(GONE);
        }
        if (mUpload != upload) {
            mTVState.setText(upload == UPLOAD ? "上传中" : "下载中");
            mUpload = upload;
        }
    }

    public void setVideoWH(int width, int height) {
        // Reuses the params given when mBgView was added in setMessageContent, so this must be
        // called after that; requestLayout applies the new pixel size.
        ViewGroup.LayoutParams vgParams = mBgView.getLayoutParams();
        vgParams.width = width;
        vgParams.height = height;
        mBgView.requestLayout();
    }

    public void reset() {
        stop();
        resetLoadTips();
        changeProgress(View.GONE);
    }

    public void resetLoadTips() {
        // The hide is handed to the player's enqueue as a task that then posts to this view's
        // queue, so the tip disappears and resetFirstFrame runs on the UI thread later, not at
        // once.
        mVPV.enqueue(() -> post(() -> {
            mTV.setVisibility(View.GONE);
            mVPV.resetFirstFrame();
        }));
    }

    public void setLoadFail() {
        mTV.setText("视频加载失败");
        // Visibility is set only when it differs, as in changeProgress.
        if (mTV.getVisibility() != View.VISIBLE) {
            mTV.setVisibility(View.VISIBLE);
        }
    }

    public void play(String url) {
        mVPV.playVideo(url);
    }

    public void stop() {
        // The playing state arrives through a callback, and stopPlayback is called only when it
        // reports true.
        mVPV.queryPlaying(isPlaying -> {
            if (isPlaying)
                mVPV.stopPlayback();
        });
    }
}
