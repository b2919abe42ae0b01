/*
 * Adds video playback to the preview page. initViews puts a VideoPlayView behind the inflated
 * children and a centered play button on top, and the constructor then wires them. Pressing the
 * button reads the file's size and rotation, fits that to the screen, sizes the video view and
 * starts playback, or resumes a paused one. The first rendered frame hides the cover image and
 * button, while showCover stops playback and brings both back. Touches on the root and on the
 * video view go to one gesture detector, which delays single taps into the click listener and
 * pauses playback on a double tap.
 */
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallenex.video.views.VideoPlayView;

import java.io.File;

import me.nereo.multi_image_selector.R;

public class VideoPreviewItemView extends PreviewItemView {

    private VideoPlayView videoView;
    private ImageView playButton;
    private RelativeLayout rootLayout;

    private String videoPath;
    /**
     * Set by setOnClickListener and called by singleTapRunnable with this view as the clicked
     * view.
     */
    private OnClickListener externalClickListener;

    /**
     * Built after the super constructor returns, so context is already set. onDown cancels any
     * pending single tap, so the first tap of a double tap never reaches the click listener.
     */
    private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            removeCallbacks(singleTapRunnable);
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The 250 ms delay gives a following touch-down time to cancel the click.
            postDelayed(singleTapRunnable, 250);
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            videoView.pauseIfPlaying();
            playButton.setVisibility(View.VISIBLE);
            return false;
        }
    });

    private Runnable singleTapRunnable = new Runnable() {
        @Override
        public void run() {
            if (externalClickListener != null) {
                externalClickListener.onClick(VideoPreviewItemView.this);
            }
        }
    };


    public VideoPreviewItemView(Context context) {
        this(context,null);
    }

    public VideoPreviewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super() has called initViews, which creates the playButton, videoView and
        // rootLayout these listeners attach to.
        setupListeners();
    }

    /**
     * The fields assigned here have no initializers, so the values set during the super
     * constructor are kept.
     */
    @Override
    protected void initViews() {
        super.initViews();
        videoView = new VideoPlayView(context);
        rootLayout = findViewById(R.id.root_view);
        // Starts at 0 x 0, centered, until the play handler sets a real size. Index 0 places it
        // beneath the inflated children.
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(0, 0);
        videoParams.addRule(CENTER_IN_PARENT);
        rootLayout.addView(videoView, 0, videoParams);

        float density = context.getResources().getDisplayMetrics().density;
        int buttonSize = (int)(80 * density);
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.video_play_button);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.addRule(CENTER_IN_PARENT);
        rootLayout.addView(playButton, buttonParams);

    }

    private void setupListeners(){
        playButton.setOnClickListener(view->{
            // When videoView.isPaused() is false, a new playback is prepared from videoPath;
            // otherwise the paused one resumes.
            if(!videoView.isPaused()) {
                if (TextUtils.isEmpty(videoPath)) {
                    Toast.makeText(context, "视频路径无效", Toast.LENGTH_SHORT).show();
                } else {
                    File videoFile = new File(videoPath);
                    if (!videoFile.exists() || !videoFile.isFile()) {
                        Toast.makeText(context, "视频不存在", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                    String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    // Released before the null check so both paths free the retriever.
                    try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                    if (widthStr == null || heightStr == null) {
                        Toast.makeText(context, "无法读取视频尺寸", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    float videoWidth = Float.valueOf(widthStr);
                    float videoHeight = Float.valueOf(heightStr);
                    // A rotation of 90 or 270 swaps the dimensions to the displayed orientation:
                    // 1920 x 1080 at 90 becomes 1080 x 1920.
                    if ("90".equals(rotationStr) || "270".equals(rotationStr)) {
                        float rotatedWidth = videoHeight;
                        videoHeight = videoWidth;
                        videoWidth = rotatedWidth;
                    }

                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;

                    /*视频尺寸和屏幕比例*/
                    float widthRatio = screenWidth / videoWidth;
                    float heightRatio = screenHeight / videoHeight;

                    /*选择较小的比例*/
                    float scaleRatio = Math.min(widthRatio, heightRatio);

                    /*计算缩放后的视频尺寸*/
                    int scaledVideoWidth = (int) (videoWidth * scaleRatio + 0.5);
                    // Fits inside the screen. On 1080 x 2340 the rotated 1080 x 1920 video gives
                    // ratios 1.0 and about 1.22, the smaller 1.0 wins, and adding 0.5 before
                    // truncating rounds the result to 1080 x 1920.
                    int scaledVideoHeight = (int) (videoHeight * scaleRatio + 0.5);

                    // Reuses the RelativeLayout params from initViews, so the centering rule is
                    // kept.
                    ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                    lp.width = (scaledVideoWidth);
                    lp.height = (scaledVideoHeight);
                    videoView.requestLayout();
                    videoView.playVideo(videoPath);
                }
            }else{
                videoView.resumeIfPaused();
                playButton.setVisibility(View.GONE);
            }
        });
        videoView.setOnFirstFrameListener(()->{
            if(photoView.getVisibility() != View.GONE){
                photoView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
            }
        });
        // Both listeners consume every event and route it only through the gesture detector.
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        videoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    public void setVideoPath(String videoPath){
        this.videoPath = videoPath;
    }

    public void showCover(){
        videoView.requestStop();
        photoView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Besides passing the listener to both image views, keeps it for the delayed single taps on
     * the video area.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        externalClickListener = listener;
    }
}
