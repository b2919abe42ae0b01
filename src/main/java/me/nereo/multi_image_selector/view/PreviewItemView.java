/*
 * Shows one preview page: an inflated layout with a zoomable PhotoView and a
 * SubsamplingScaleImageView, of which switchDisplay keeps one visible, plus a type label and a
 * progress overlay. The progress methods show the overlay while loading and hide it at either end.
 * showLoadFailed shows a failure message that fades out after a delay, and cancelFade stops that
 * sequence. Click and long-click listeners set on this view go to both image views, with long
 * clicks gated by a flag. initViews runs inside the constructor, so subclasses extend it to add
 * their own children.
 */
package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.nereo.multi_image_selector.R;

public class PreviewItemView extends RelativeLayout {

    protected PhotoView photoView;
    protected SubsamplingScaleImageView largeImageView;
    private TextView typeText;
    private TextView progressText;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    /**
     * Last value given to setProgress; getProgress falls back to it when the bar reads 0.
     */
    private int lastProgress;

    /**
     * Created by showLoadFailed and released by cancelFade.
     */
    private AlphaAnimation fadeAnimation;
    private Runnable fadeRunnable;

    protected Context context;
    /**
     * Read at each long press by the wrappers in setOnLongClickListener, so a change takes effect
     * without registering the listener again.
     */
    private boolean longClickEnabled;

    // ViewMode 常量定义
    public static final int SHOW_IMAGE = 0;
    public static final int SHOW_VIDEO = 1;

    // ViewMode 注解定义
    @Retention(RetentionPolicy.SOURCE)
    private @interface ViewMode {}

    public PreviewItemView(Context context) {
        this(context, null);
    }

    public PreviewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets context before initViews, which reads it. A subclass override of initViews also runs
     * inside this call, before the subclass's own field initializers.
     */
    public PreviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    protected void initViews() {
        LayoutInflater.from(context)
                .inflate(R.layout.mis_view_browse, this, true);
        photoView = findViewById(R.id.image);
        // CENTER_INSIDE scales a large image down to fit but never enlarges a small one.
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        largeImageView = findViewById(R.id.large_image);
        largeImageView.setMaxTileSize(Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 1);
        typeText = findViewById(R.id.type);
        progressText = findViewById(R.id.progress_text);
        progressBar = findViewById(R.id.progress);
        progressLayout = findViewById(R.id.progress_rl);
        // The overlay starts hidden until a progress value or text arrives.
        progressLayout.setVisibility(View.GONE);
        longClickEnabled = true;
    }

    /**
     * SHOW_VIDEO makes the large image view visible and the photo view invisible, and any other
     * value changes nothing. INVISIBLE rather than GONE keeps the hidden view's layout space.
     */
    public void switchDisplay(@ViewMode int switchWho) {
        View showIV = null, hideIV = null;
        switch (switchWho){
            case SHOW_IMAGE:
                showIV = photoView;
                hideIV = largeImageView;
                break;
            case SHOW_VIDEO:
                showIV = largeImageView;
                hideIV = photoView;
                break;
            default:break;
        }
        setViewVisibility(showIV, VISIBLE);
        setViewVisibility(hideIV, INVISIBLE);
    }

    public boolean isImageShown(){
        return photoView.getVisibility() == VISIBLE;
    }

    public boolean isLargeImageShown(){
        return largeImageView.getVisibility() == VISIBLE;
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    public SubsamplingScaleImageView getLargeImageView() {
        return largeImageView;
    }

    /**
     * Returns the large image view whenever the photo view is not VISIBLE, even if that view is
     * hidden as well.
     */
    public View getCurrentView(){
        return photoView.getVisibility() == VISIBLE ? photoView : largeImageView;
    }

    public void setType(String type) {
        typeText.setText(type);
    }

    /**
     * Only values strictly between 0 and 100 show the overlay: 45 shows it with 45%, while 0 or
     * 100 hide it. The text and bar are updated in every case.
     */
    public void setProgress(int progress) {
        if(progress > 0 && progress < 100){
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(VISIBLE);
            }
        }else{
            if(progressLayout.getVisibility() != View.GONE){
                progressLayout.setVisibility(View.GONE);
            }
        }

        String progressStr = progress + "%";
        progressText.setText(progressStr);
        lastProgress = progress;
        progressBar.setProgress(lastProgress);
    }

    /**
     * Non-empty text shows the overlay and null or empty text hides it. The bar is reset to 0, so
     * getProgress then reports lastProgress.
     */
    public void setProgressText(String progress) {
        if(progress != null && !"".equals(progress)){
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(VISIBLE);
            }
        }else{
            if(progressLayout.getVisibility() != View.GONE){
                progressLayout.setVisibility(View.GONE);
            }
        }
        progressText.setText(progress);
        progressBar.setProgress(0);
    }

    /**
     * Hides the bar and shows the failure text, waits 1000 ms, then fades the overlay over 1000 ms
     * and sets it GONE at the end. Fill-after keeps it transparent until the animation is cleared.
     */
    public void showLoadFailed(){
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        progressText.setText("加载失败");
        fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setDuration(1000);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                progressLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeRunnable = new Runnable() {
            @Override
            public void run() {
                progressLayout.startAnimation(fadeAnimation);
            }
        };
        postDelayed(fadeRunnable, 1000);
    }

    /**
     * A bar value of 0 counts as unset: after setProgress(60) and then setProgressText, the bar
     * reads 0 and this returns 60.
     */
    public int getProgress(){
        int progress = progressBar.getProgress();
        if(progress == 0){
            progress = lastProgress;
        }

        return progress;
    }

    /**
     * Drops a pending fade start, cancels a running fade and clears the animation, so the
     * fill-after transparency no longer applies.
     */
    public void cancelFade(){
        if(fadeRunnable != null) {
            removeCallbacks(fadeRunnable);
            fadeRunnable = null;
        }
        if(fadeAnimation != null){
            if(fadeAnimation.hasStarted() && !fadeAnimation.hasEnded()){
                fadeAnimation.cancel();
            }
            progressLayout.clearAnimation();
            fadeAnimation = null;
        }
    }

    /**
     * Listeners go to both image views, not to this layout itself.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        photoView.setOnClickListener(listener);
        largeImageView.setOnClickListener(listener);
    }

    public void setLongClickEnabled(boolean enable) {
        longClickEnabled = enable;
    }

    /**
     * Each wrapper returns false when long clicks are disabled or no listener is set, so the press
     * is left unconsumed.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener){
        photoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickEnabled && listener != null){
                    return listener.onLongClick(v);
                }
                return false;
            }
        });

        largeImageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickEnabled && listener != null){
                    return listener.onLongClick(v);
                }
                return false;
            }
        });
    }

    /**
     * Accepts null so the default case of switchDisplay is a no-op, and skips setVisibility when
     * the state already matches.
     */
    private static void setViewVisibility(@Nullable View v, int visible) {
        if (v != null && v.getVisibility() != visible) {
            v.setVisibility(visible);
        }
    }

}
