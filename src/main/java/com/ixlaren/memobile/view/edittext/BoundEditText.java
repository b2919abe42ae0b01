/*
 * Adds a tappable clear icon in the right compound-drawable slot of an AppCompatEditText.
 * updateClearIcon runs on focus changes, on each text change and once at construction. It puts the
 * icon in the slot only while the box is focused, enabled and not empty. onTouchEvent treats a
 * finger lifted over that slot as a clear.
 */
package com.ixlaren.memobile.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixlaren.memobile.R;

/**
 * An edit box with a clear icon at its right end, shown while it has the focus and some text; a
 * tap on the icon clears the text.
 */
public class BoundEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public BoundEditText(Context context) {
        this(context, null);
    }

    public BoundEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public BoundEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in XML is used as the clear icon; otherwise the bundled one is
        // used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_edittext_clean);
        }
        // Bounds are set here because setCompoundDrawables uses them as they are. The icon is a
        // square 1.2 times the text size, so 40 px text gives 48 px.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // A caller that sets its own focus listener replaces this one, and the icon then stops
        // following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = hasFocus() && isEnabled() && !TextUtils.isEmpty(getText());
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], show ? mClearDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone is the icon's width in from the right padding edge, over the full
            // height. Only ACTION_UP is tested, so the down and moves before it still get normal
            // handling.
            int right = getWidth() - getPaddingRight();
            int left = right - mClearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
