/*
 * Builds a horizontal row in code: a borderless single-line EditText taking all spare width,
 * followed by a 20 dp clear icon. updateClean shows the icon only while clearing is allowed and
 * the box is enabled, focused and not empty. It runs on each text change, on focus changes and
 * after the two setters that alter those conditions. Every text change also goes to the callback
 * with the full text, whatever caused it, including setText and the clear icon.
 */
package com.ixlaren.memobile.view.edittext;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.KeyBoardUtils;

/**
 * An edit box with a clear button that shows while there is text. Each change of the text goes
 * to the callback.
 */
public class EdittextLayoutView extends LinearLayout {

    /**
     * Gets the text after every change.
     */
    public interface CallbackListener {
        void onCallback(String key);
    }

    private final EditText mEditText;
    private final ImageView mClearImg;
    private CallbackListener mCallback;
    /**
     * Set by setShowClean; false keeps the icon hidden whatever the text or focus.
     */
    private boolean mShowClean = true;

    public EdittextLayoutView(Context context) {
        this(context, null);
    }

    public EdittextLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        // Both children get fixed resource ids, shared by every instance of this row.
        mEditText.setId(R.id.edittext_content);
        mEditText.setBackground(null);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEditText.setTextColor(Color.parseColor("#333333"));
        mEditText.setHintTextColor(Color.parseColor("#999999"));
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClearImg = new ImageView(context);
        mClearImg.setId(R.id.edittext_clean);
        mClearImg.setImageResource(R.drawable.ic_edittext_clean);
        mClearImg.setVisibility(GONE);
        // Clearing goes through the text watcher, so the callback hears an empty string and the
        // icon hides.
        mClearImg.setOnClickListener(v -> mEditText.setText(""));
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(mClearImg, new LayoutParams(size, size));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClean();
                if (mCallback != null) {
                    mCallback.onCallback(s.toString());
                }
            }
        });
        mEditText.setOnFocusChangeListener((v, hasFocus) -> updateClean());
    }

    private void updateClean() {
        boolean show = mShowClean && mEditText.isEnabled() && mEditText.hasFocus()
                && !TextUtils.isEmpty(mEditText.getText());
        mClearImg.setVisibility(show ? VISIBLE : GONE);
    }

    public EditText getContentEditText() {
        return mEditText;
    }

    public EditText getInput() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        // Null becomes empty, and the caret moves to the end so further typing appends. The
        // callback hears this change too.
        mEditText.setText(text == null ? "" : text);
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    /**
     * Disabling also stops the box taking focus, and updateClean hides the icon at once because
     * the box is no longer enabled.
     */
    public void setCanEdit(boolean canEdit) {
        mEditText.setEnabled(canEdit);
        mEditText.setFocusable(canEdit);
        mEditText.setFocusableInTouchMode(canEdit);
        updateClean();
    }

    public void setShowClean(boolean showClean) {
        mShowClean = showClean;
        updateClean();
    }

    public void setCallback(CallbackListener callback) {
        mCallback = callback;
    }

    /**
     * true focuses the box and opens the soft keyboard on it.
     */
    public void setOpenKeybord(boolean open) {
        // false does nothing: it neither closes the keyboard nor clears the focus.
        if (open) {
            mEditText.requestFocus();
            KeyBoardUtils.openKeybord(getContext(), mEditText);
        }
    }
}
