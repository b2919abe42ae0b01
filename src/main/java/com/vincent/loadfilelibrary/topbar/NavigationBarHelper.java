/*
 * Helpers that fill a NavigationBar for the previewers: a text back arrow in the left slot and the
 * title text.
 */
package com.vincent.loadfilelibrary.topbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Sets up the previewers' top bar: a back arrow on the left and the title.
 */
public final class NavigationBarHelper {

    private NavigationBarHelper() {
    }

    /**
     * The back arrow is a plain "<" TextView with padding in raw pixels. It is non-clickable, so
     * its tap reaches the left slot and is reported as LEFT_FIRST.
     */
    public static void initTopBar(NavigationBar topBar, Activity activity, String title) {
        TextView back = new TextView(activity);
        back.setText("<");
        back.setTextSize(20);
        back.setPadding(24, 8, 24, 8);
        back.setClickable(false);
        topBar.setButton(NavigationBar.ButtonPosition.LEFT_FIRST, back);
        topBar.getTitleView().setText(title);
    }

    public static void setTitle(NavigationBar topBar, Context context, String title, int color) {
        // Sets the title text and its color; the context argument plays no part.
        topBar.getTitleView().setText(title);
        topBar.getTitleView().setTextColor(color);
    }

    public static void setButton(NavigationBar topBar, Context context, NavigationBar.ButtonPosition position, Drawable icon) {
        topBar.setButton(position, icon);
    }
}
