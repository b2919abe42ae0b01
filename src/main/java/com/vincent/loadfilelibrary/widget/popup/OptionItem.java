package com.vincent.loadfilelibrary.widget.popup;

import android.graphics.drawable.Drawable;

/**
 * One entry of an options popup: an optional icon and its text.
 */
public class OptionItem {

    private final Drawable icon;
    private final String text;

    public OptionItem(Drawable icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
