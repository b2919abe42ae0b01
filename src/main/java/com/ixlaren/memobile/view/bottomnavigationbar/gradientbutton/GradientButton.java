/*
 * Builds one bottom-bar tab in code from a GradientButtonBean: a vertical column of two stacked
 * icons over a title, plus a MessageCountView badge laid on top. updateGradient sets the whole
 * look from one progress value. It crossfades the normal icon into the selected one, blends the
 * title colour and size, and swaps the title text at the halfway point. Touches on the badge are
 * sorted into single and double touches by the time between ACTION_DOWN events and passed to the
 * OnUnreadNumTouchListener.
 */
package com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlaren.memobile.view.bottomnavigationbar.gradientbutton.bean.GradientButtonBean;
import com.ixlaren.memobile.view.messagecountview.MessageCountView;

/**
 * One tab of the bottom bar: its icon and title fade from the normal look to the selected look as
 * the progress goes from 0 to 1 (following the pager's swipe), and an unread badge sits at its top
 * right. Touches on the badge go to the badge listener.
 */
public class GradientButton extends FrameLayout {

    /**
     * One evaluator serves every tab; it blends two ARGB colours by a fraction.
     */
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private final GradientButtonBean mBean;
    private final ImageView mOriginalIcon;
    private final ImageView mGradientIcon;
    private final TextView mTitle;
    private final MessageCountView mUnreadView;
    private OnUnreadNumTouchListener mUnreadNumTouchListener;
    /**
     * Event time of the last badge ACTION_DOWN taken as a single touch. It is reset to 0 after a
     * double touch, so a third quick touch counts as single again.
     */
    private long mLastBadgeTouch;
    private float mProgress;

    public GradientButton(Context context, GradientButtonBean bean) {
        super(context);
        mBean = bean;
        setClickable(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) bean.getPadding();
        content.setPadding(pad, pad, pad, pad);

        FrameLayout icons = new FrameLayout(context);
        mOriginalIcon = new ImageView(context);
        mGradientIcon = new ImageView(context);
        // A bitmap in the bean wins over a resource id; with neither, that icon stays empty.
        if (bean.getOriginalBitmap() != null) {
            mOriginalIcon.setImageBitmap(bean.getOriginalBitmap());
        } else if (bean.getOriginalBitmapID() != 0) {
            mOriginalIcon.setImageResource(bean.getOriginalBitmapID());
        }
        if (bean.getGradientBitmap() != null) {
            mGradientIcon.setImageBitmap(bean.getGradientBitmap());
        } else if (bean.getGradientBitmapID() != 0) {
            mGradientIcon.setImageResource(bean.getGradientBitmapID());
        }
        icons.addView(mOriginalIcon);
        // The selected icon is added second so it lies over the normal one, and updateGradient
        // keeps their alphas summing to 1.
        icons.addView(mGradientIcon);
        content.addView(icons, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setText(bean.getOriginalTitle());
        content.addView(mTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mUnreadView = new MessageCountView(context);
        // The badge is 18 dp high, anchored at the top centre and pushed 18 dp right of the centre
        // line by its left margin.
        LayoutParams badgeLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                (int) (18 * getResources().getDisplayMetrics().density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeLp.leftMargin = (int) (18 * getResources().getDisplayMetrics().density);
        addView(mUnreadView, badgeLp);
        mUnreadView.setOnTouchListener((v, event) -> {
            // With no listener this handler leaves the touch unconsumed.
            if (mUnreadNumTouchListener == null) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                long now = event.getEventTime();
                // Two downs closer than the platform double-tap timeout make a double touch. With
                // a 300 ms timeout, downs at 1000 and 1200 ms give onTouch, then onDoubleTouch.
                if (now - mLastBadgeTouch < ViewConfiguration.getDoubleTapTimeout()) {
                    mUnreadNumTouchListener.onDoubleTouch(this, event);
                    mLastBadgeTouch = 0;
                } else {
                    mUnreadNumTouchListener.onTouch(this, event);
                    mLastBadgeTouch = now;
                }
            } else {
                // Moves and ups also go to onTouch so the listener sees the whole gesture, and
                // returning true keeps the rest of the stream on the badge.
                mUnreadNumTouchListener.onTouch(this, event);
            }
            return true;
        });
        updateGradient(0f);
    }

    public GradientButtonBean getBean() {
        return mBean;
    }

    public void setOnUnReadNumTouchListener(OnUnreadNumTouchListener listener) {
        mUnreadNumTouchListener = listener;
    }

    /**
     * How far the tab is from normal (0) to selected (1).
     */
    public void updateGradient(float progress) {
        // Progress is clamped to [0,1]. Without a transition the look snaps: below 0.5 it is fully
        // normal, and from 0.5 it is fully selected.
        mProgress = Math.max(0f, Math.min(1f, progress));
        boolean transition = mBean.isNeedTransition();
        float p = transition ? mProgress : (mProgress >= 0.5f ? 1f : 0f);
        mOriginalIcon.setAlpha(1f - p);
        mGradientIcon.setAlpha(p);
        // While 0 < p < 1 in a transition, a non-zero transition colour replaces the selected
        // colour as the far end of the blend. At p = 1 the selected colour is set outright, so the
        // tab never rests on the transition colour.
        int color = (Integer) ARGB.evaluate(p, mBean.getOriginalTextColor(),
                transition && mBean.getTransitionColor() != 0 && p > 0 && p < 1
                        ? mBean.getTransitionColor() : mBean.getGradientTextColor());
        mTitle.setTextColor(p >= 1f ? mBean.getGradientTextColor() : color);
        // Size moves linearly: normal 30 px, selected 36 px and p 0.5 give 33 px. A size of 0 or
        // less leaves the TextView's own size.
        float size = mBean.getOriginalTextSize() + (mBean.getGradientTextSize() - mBean.getOriginalTextSize()) * p;
        if (size > 0) {
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        // The selected title, when the bean has one, shows from p 0.5 on, the same point where the
        // look snaps.
        String title = p >= 0.5f && mBean.getGradientTitle() != null ? mBean.getGradientTitle() : mBean.getOriginalTitle();
        mTitle.setText(title);
    }

    /**
     * After clamping, an int can only mean 0 or 1, so this sets the tab fully normal or fully
     * selected.
     */
    public void updateGradient(int progress) {
        updateGradient((float) progress);
    }

    public float getProgress() {
        return mProgress;
    }

    public void updateUnreadNum(int unreadNum) {
        mUnreadView.setCount(unreadNum);
    }

    public int getUnreadNum() {
        return mUnreadView.getCount();
    }
}
