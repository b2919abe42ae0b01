package com.ixlaren.memobile.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A coloured, not underlined span of a TextView; a tap opens its url when it has one.
 */
public class TextViewURLSpan extends ClickableSpan {

    private final Context mContext;
    private final String mUrl;
    private int mColor = 0xFF1E88E5;

    public TextViewURLSpan(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * The colour the span's text is drawn in.
     */
    public void setcliclkColorColor(int color) {
        this.mColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (TextUtils.isEmpty(mUrl) || mContext == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
