/*
 * Shows and hides the soft keyboard through InputMethodManager. Each entry point returns quietly
 * on null arguments, and hiding goes through the window token of the given or focused view.
 */
package com.ixlaren.memobile.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * getSystemService may return null, so each caller checks before use.
     */
    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the edit box and shows the keyboard on it.
     */
    public static void openKeybord(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // Focus comes first because showSoftInput acts on the view that holds focus.
        editText.requestFocus();
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void closeKeybord(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Closes the keyboard of whatever has the focus in the activity.
     */
    public static void closeKeybord(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view stands in, since its window token still names
            // the activity's window.
            focus = activity.getWindow().getDecorView();
        }
        closeKeyboard(focus);
    }

    public static void closeKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            // Flags 0 put no extra condition on hiding.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
