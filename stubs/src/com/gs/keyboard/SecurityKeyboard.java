// Stand-in for the GS security keyboard SDK's keyboard window (com.gs.keyboard.SecurityKeyboard; vendor SDK, not served).
package com.gs.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A PopupWindow with letter, number and symbol keyboards that types into the focused
 * SecurityEditText. Subclasses build the views and keyboards and wire the tab buttons.
 */
public class SecurityKeyboard extends PopupWindow {

    /** Done on the keyboard. */
    public interface OnKeyboardActionListener {
        void onActionDone();
    }

    /** The keyboard window was shown or dismissed. */
    public interface OnSecurityKeyBoardShownListener {
        void onShown(boolean isShowing);
    }

    private static final String DIGITS = "0123456789";

    protected KeyboardConfig configuration;
    protected ViewGroup mParentLayout;
    protected Context mContext;
    protected View mMainView;
    protected Keyboard mKeyboardLetter;
    protected Keyboard mKeyboardNumber;
    protected Keyboard mKeyboardSymbol;
    protected KeyboardView keyboardView;
    protected TextView tvSymbol;
    protected TextView tvLetter;
    protected TextView tvNumber;
    protected SecurityEditText curEditText;

    private KeyboardType mCurrentType = KeyboardType.LETTER;
    private boolean mUpperCase;
    private boolean mNumberRandom;
    private final List<Keyboard.Key> mNumberKeys = new ArrayList<>();
    private OnKeyboardActionListener mActionListener;
    private OnSecurityKeyBoardShownListener mShownListener;

    protected final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (curEditText == null) {
                return;
            }
            Editable editable = curEditText.getText();
            int start = curEditText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                dismiss();
                if (mActionListener != null) {
                    mActionListener.onActionDone();
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                mUpperCase = !mUpperCase;
                mKeyboardLetter.setShifted(mUpperCase);
                keyboardView.invalidateAllKeys();
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                switchKeyboardType(mCurrentType == KeyboardType.LETTER ? KeyboardType.NUMBER : KeyboardType.LETTER,
                        mNumberRandom, mUpperCase);
                keyboardView.setKeyboard(mCurrentType == KeyboardType.LETTER ? mKeyboardLetter : mKeyboardNumber);
            } else if (primaryCode > 0) {
                char c = (char) primaryCode;
                if (mCurrentType == KeyboardType.LETTER && mUpperCase) {
                    c = Character.toUpperCase(c);
                }
                if (editable != null) {
                    editable.insert(Math.max(start, 0), Character.toString(c));
                }
            }
        }

        @Override
        public void onText(CharSequence text) {
            if (curEditText != null && curEditText.getText() != null) {
                curEditText.getText().insert(Math.max(curEditText.getSelectionStart(), 0), text);
            }
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        this.mActionListener = listener;
    }

    public void setOnSecurityKeyBoardShownListener(OnSecurityKeyBoardShownListener listener) {
        this.mShownListener = listener;
    }

    /** Marks the chosen tab and remembers the number-shuffle and upper-case choices. */
    protected void switchKeyboardType(KeyboardType type, boolean numberRandom, boolean upperCase) {
        mCurrentType = type;
        mNumberRandom = numberRandom;
        mUpperCase = upperCase;
        if (mKeyboardLetter != null) {
            mKeyboardLetter.setShifted(upperCase);
        }
        markTab(tvLetter, type == KeyboardType.LETTER);
        markTab(tvNumber, type == KeyboardType.NUMBER);
        markTab(tvSymbol, type == KeyboardType.SYMBOL);
    }

    private void markTab(TextView tab, boolean selected) {
        if (tab != null) {
            tab.setTextColor(selected ? Color.parseColor("#1a6bd8") : Color.parseColor("#333333"));
        }
    }

    /** Collects the digit keys of the number keyboard. */
    protected void initNumbers() {
        mNumberKeys.clear();
        if (mKeyboardNumber == null) {
            return;
        }
        for (Keyboard.Key key : mKeyboardNumber.getKeys()) {
            if (key.codes.length > 0 && DIGITS.indexOf(key.codes[0]) >= 0) {
                mNumberKeys.add(key);
            }
        }
    }

    /** Places the digits on the number keys in a new random order when shuffling is on. */
    protected void randomNumbers() {
        if (!mNumberRandom || mNumberKeys.isEmpty()) {
            return;
        }
        List<Character> digits = new ArrayList<>();
        for (int i = 0; i < mNumberKeys.size() && i < DIGITS.length(); i++) {
            digits.add(DIGITS.charAt(i));
        }
        Collections.shuffle(digits);
        for (int i = 0; i < digits.size(); i++) {
            Keyboard.Key key = mNumberKeys.get(i);
            key.label = String.valueOf(digits.get(i));
            key.codes = new int[]{digits.get(i)};
        }
        if (keyboardView != null) {
            keyboardView.invalidateAllKeys();
        }
    }

    /** Every descendant view of the group, depth first. */
    protected List<View> getAllChildren(View view) {
        List<View> all = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                all.add(child);
                all.addAll(getAllChildren(child));
            }
        }
        return all;
    }

    protected void hideSystemKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /** PopupWindow#setTouchModal is hidden API; it is reached by reflection. */
    protected void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if (popupWindow == null) {
            return;
        }
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception ignored) {
        }
    }

    /** Shows the keyboard at the bottom of the window that holds the parent layout. */
    public void showKeyboard(View parent) {
        if (isShowing() || parent == null || parent.getWindowToken() == null) {
            return;
        }
        showAtLocation(parent.getRootView(), Gravity.BOTTOM, 0, 0);
        if (mShownListener != null) {
            mShownListener.onShown(true);
        }
    }

    public void showKeyboard() {
        showKeyboard(mParentLayout);
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && mShownListener != null) {
            mShownListener.onShown(false);
        }
    }
}
