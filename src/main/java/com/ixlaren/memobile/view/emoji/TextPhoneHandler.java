/*
 * Marks phone-like numbers with a blue, non-underlined ClickableSpan. A match is a run of eight or
 * more digits, or three or more digits, a hyphen, and seven or more digits, such as
 * "010-12345678". A tap passes the matched text to the content click action, if one is set.
 */
package com.ixlaren.memobile.view.emoji;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Description 文本处理器 处理电话号码
 */
public class TextPhoneHandler extends TextHandler {
    @Override
    Pattern initPattern() {
        return Pattern.compile("((\\d{8,})|(\\d{3,})-(\\d{7,}))", Pattern.CASE_INSENSITIVE);
    }

    @Override
    void onHandleText(TextView tv, SpannableStringBuilder builder, String matchText, int start, int end, ContentOnClickAction contentOnClickAction) {
        // The span only receives taps when the view has a LinkMovementMethod, which
        // ExpressionTextView installs when a click action is set.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (contentOnClickAction != null) {
                    contentOnClickAction.onPhoneClick(matchText);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
}
