/*
 * Debounces text changes: each change cancels the pending notification and posts a new one
 * mDelayMs later on the view's queue. The listener gets the text only once changes stop for that
 * long. Detaching from the window drops any notification still pending.
 */
package com.ixlaren.memobile.view.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * An edit box that reports its text once typing pauses: the listener hears the text
 * {@link #DEFAULT_DELAY_MS} after the last change, not on every key.
 */
public class DelayListenerEditText extends AppCompatEditText {

    public static final long DEFAULT_DELAY_MS = 300;

    /**
     * Gets the text after typing has paused.
     */
    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private OnTextChangeListener mListener;
    private long mDelayMs = DEFAULT_DELAY_MS;
    /**
     * Reads the text when it runs, not when it changed, so the listener gets the latest text; null
     * text is reported as empty.
     */
    private final Runnable mNotify = () -> {
        if (mListener != null) {
            mListener.onTextChange(getText() == null ? "" : getText().toString());
        }
    };

    public DelayListenerEditText(Context context) {
        this(context, null);
    }

    public DelayListenerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public DelayListenerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing first keeps at most one notification pending. Keys at 100 ms intervals
                // with the 300 ms default fire once, 300 ms after the last key.
                removeCallbacks(mNotify);
                postDelayed(mNotify, mDelayMs);
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }

    /**
     * Applies from the next change; a notification already posted keeps its old delay.
     */
    public void setDelay(long delayMs) {
        mDelayMs = delayMs;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNotify);
        super.onDetachedFromWindow();
    }
}
