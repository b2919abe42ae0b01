/*
 * Turns "[name]" tokens whose name is a key in the expression map into centered image spans that
 * fit the line height. The drawable is looked up by the mapped id and scaled to 1.2 times the
 * measured text height with no extra reduction, so its size tracks the TextView's current text
 * size.
 */
package com.ixlaren.memobile.view.emoji;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixlaren.memobile.view.span.CenterAlignImageSpan;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Description 文本处理器 处理表情
 */
public class TextExpressHandler extends TextImageHandler {
    private static final Map<String, Integer> expressesMap = Express.getExpressesMap();

    @Override
    Pattern initPattern() {
        return Pattern.compile("\\[(.*?)\\]", Pattern.CASE_INSENSITIVE);
    }

    @Override
    void onHandleText(TextView tv, SpannableStringBuilder builder, String matchText, int start, int end, ContentOnClickAction action) {
        // Tokens that are not map keys keep their literal bracket text.
        Integer integer = expressesMap.get(matchText);
        if (integer != null) {
            Drawable expressDrawable = Express.getExpressDrawable(tv.getContext(), integer);
            // A missing drawable leaves the token as plain text.
            if (expressDrawable == null) {
                return;
            }
            // A subScale of 0 means no reduction beyond the 1.2 factor.
            setImageBounds(expressDrawable, tv);
            ImageSpan imageSpan = new CenterAlignImageSpan(expressDrawable);
            builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void setImageBounds(Drawable drawable, TextView tv) {
        setImageBounds(drawable, 0, tv);
    }
}
