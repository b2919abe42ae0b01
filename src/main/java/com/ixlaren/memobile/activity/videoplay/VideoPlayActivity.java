/*
 * Plays one video, given by URL and pixel size in the launching Intent, centred on a black
 * full-screen root and scaled to the largest size that fits while keeping its aspect ratio. Each
 * change in the root's size stops any current playback, resizes the player and starts the video
 * again. A tap on the root or the player closes the activity, and missing extras are logged and
 * end it.
 */
package com.ixlaren.memobile.activity.videoplay;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixlaren.memobile.base.BaseActivity;
import com.ixlaren.memobile.base.interfaces.IBasePresenter;
import com.ixlaren.memobile.utils.log.VLogger;
import com.rallenex.video.views.VideoPlayView;

public class VideoPlayActivity extends BaseActivity{
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_WIDTH = "video_width";
    public static final String VIDEO_HEIGHT = "video_height";

    private int mVideoWidth;
    private int mVideoHeight;
    private String mVideoUrl;
    private RelativeLayout mRootView;
    private VideoPlayView mVPV;

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View initRootView() {
        mRootView = new RelativeLayout(this);
        mRootView.setBackgroundColor(Color.BLACK);
        return mRootView;
    }

    @Override
    protected void initViews() {
        mVPV = new VideoPlayView(this);
        // Zero size until the root is laid out; changeVideoWHAndPlay sets the real size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(mVPV, params);
    }

    @Override
    protected void initListener() {
        mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                int height = bottom - top;
                int oldWidth = oldRight - oldLeft;
                int oldHeight = oldBottom - oldTop;
                // Only a real size change restarts playback; the first layout differs from the
                // initial zero bounds, so it starts the video.
                if (width != oldWidth || height != oldHeight) {
                    changeVideoWHAndPlay(width, height);
                }
            }
        });
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVPV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mVideoUrl = intent.getStringExtra(VIDEO_URL);
        // -1 marks a missing width or height extra.
        mVideoWidth = intent.getIntExtra(VIDEO_WIDTH, -1);
        mVideoHeight = intent.getIntExtra(VIDEO_HEIGHT, -1);

        if (mVideoWidth == -1 || mVideoHeight == -1 || TextUtils.isEmpty(mVideoUrl)) {
            VLogger.e("缺少视频播放必要参数：宽/高/视频地址");
            finish();
        }

        mVPV.setPendingVolume(1f, 1f);
    }

    public void changeVideoWHAndPlay(float maxWidth, float maxHeight) {
        // The resize is posted with runOnUiThread because the query callback is not assumed to run
        // on the UI thread.
        mVPV.queryPlaying(isPlaying -> {
            if (isPlaying) {
                mVPV.stopPlayback();
            }
            runOnUiThread(() -> {
                //根据控件的宽/高，计算出视频播放窗口的宽/高
                float wScale = maxWidth / mVideoWidth;
                float hScale = maxHeight / mVideoHeight;
                // Fits by the smaller scale: root 1080x1920 and video 1280x720 give scales 0.84375
                // and about 2.67, so 0.84375 is used.
                float maxScale = Math.min(wScale, hScale);

                //实际的视频播放窗口宽/高
                int playWidth = (int) (mVideoWidth * maxScale + 0.5);
                int playHeight = (int) (mVideoHeight * maxScale + 0.5);

                //设置控件的宽/高
                ViewGroup.LayoutParams params = mVPV.getLayoutParams();
                params.width = playWidth;
                params.height = playHeight;
                mVPV.requestLayout();

                // Playback restarts from the URL on every size change.
                mVPV.playVideo(mVideoUrl);
            });
        });
    }
}
