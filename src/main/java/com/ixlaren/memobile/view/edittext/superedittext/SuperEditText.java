package com.ixlaren.memobile.view.edittext.superedittext;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * An edit box that tells a listener when the soft keyboard opens on it (it gets the focus or is
 * tapped) and when it closes (the back key while it is open, or the focus leaves).
 */
public class SuperEditText extends AppCompatEditText {

    /**
     * Hears the soft keyboard open and close on this box.
     */
    public interface OnKeyboardListener {
        void onKeyboardChange(boolean isShow);
    }

    private OnKeyboardListener mOnKeyboardListener;
    private boolean mKeyboardShown;

    public SuperEditText(Context context) {
        super(context);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        mOnKeyboardListener = listener;
    }

    public boolean isKeyboardShown() {
        return mKeyboardShown;
    }

    private void notifyKeyboard(boolean shown) {
        if (mKeyboardShown == shown) {
            return;
        }
        mKeyboardShown = shown;
        if (mOnKeyboardListener != null) {
            mOnKeyboardListener.onKeyboardChange(shown);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        notifyKeyboard(focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            notifyKeyboard(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            notifyKeyboard(false);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Text typed through the input method passes through here, so subclasses hear each composing
     * and each committed piece after it lands in the box.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        if (target == null) {
            return null;
        }
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                boolean done = super.setComposingText(text, newCursorPosition);
                afterComposingText();
                return done;
            }

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                boolean done = super.commitText(text, newCursorPosition);
                afterCommitText();
                return done;
            }
        };
    }

    /** Runs after the input method has set composing text. */
    protected void afterComposingText() {
    }

    /** Runs after the input method has committed text. */
    protected void afterCommitText() {
    }
}
