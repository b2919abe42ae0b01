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
 * Description 文本处理器 处理超链接
 */
public class TextURLHandler extends TextHandler {

    @Override
    Pattern initPattern() {
        // http(s)://, ftp:// or www. followed by the characters a URL may hold.
        return Pattern.compile("((https?|ftp)://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);
    }

    @Override
    void onHandleText(TextView tv, SpannableStringBuilder builder, String matchText, int start, int end, ContentOnClickAction contentOnClickAction) {
        // Blue and underlined; a click forwards the matched text only when an action is set.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                if (contentOnClickAction != null) {
                    contentOnClickAction.onURLClick(matchText);
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
