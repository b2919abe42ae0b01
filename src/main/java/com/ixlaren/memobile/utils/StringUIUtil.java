package com.ixlaren.memobile.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.ixlaren.memobile.base.CoreApplication;

/**
 * String helpers that need the UI: formatted resources, the clipboard, text heights.
 */
public class StringUIUtil {

    private StringUIUtil() {
    }

    /**
     * The string resource formatted with the arguments, in the view's context.
     */
    public static String getString(View view, int resId, Object... formatArgs) {
        return view.getContext().getString(resId, formatArgs);
    }

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copyToClipBoard(String text) {
        Context context = CoreApplication.getAppContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * The height of one line of text drawn with the paint (descent minus ascent).
     */
    public static float measureTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
