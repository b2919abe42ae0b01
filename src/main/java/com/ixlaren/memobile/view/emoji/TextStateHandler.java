/*
 * Replaces "$mode#label#param$" state markers with display text and styles it. Mode 1 yields
 * "[label]" colored with param, mode 0 yields the label in bold with that color, and mode 2 yields
 * "[label]" drawn as the drawable whose id is param. Other modes remove the marker entirely.
 * Because the replacement changes the builder's length, the handler supplies a fresh matcher after
 * each match.
 */
package com.ixlaren.memobile.view.emoji;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description 文本处理器 处理状态标识
 */
public class TextStateHandler extends TextImageHandler {

    @Override
    Pattern initPattern() {
        // The label excludes "$", "#" and "^", and param must be hex digits, which also covers a
        // decimal drawable id.
        return Pattern.compile("\\$[0-9]+#[^$^#]+#[0-9a-fA-F]*\\$", Pattern.CASE_INSENSITIVE);
    }

    @Override
    void onHandleText(TextView tv, SpannableStringBuilder builder, String matchText, int start, int end, ContentOnClickAction contentOnClickAction) {
        // Example: "$1#发送中#FF11A600$" splits into ["1", "发送中", "FF11A600"]. The -1 limit keeps an
        // empty param as a third part.
        String[] parts = matchText.replace("$", "").split("#", -1);
        if (parts.length < 3) {
            builder.replace(start, end, "");
            return;
        }

        int mode;
        try {
            mode = Integer.valueOf(parts[0]);
        } catch (NumberFormatException e) {
            mode = -1;
        }
        String replaceText = "";
        if (mode == ExpressStateManager.BRACKET_MODE) {
            //[]包裹
            replaceText = String.format(Locale.getDefault(), "[%s]", parts[1]);
        } else if (mode == ExpressStateManager.PURE_MODE) {
            //纯文字
            replaceText = parts[1];
        } else if (mode == ExpressStateManager.IMAGE_MODE) {
            replaceText = String.format(Locale.getDefault(), "[%s]", parts[1]);
        }

        //替换文字
        builder.replace(start, end, replaceText);

        // The 17-character marker from that example becomes "[发送中]", which is 5 characters, so end
        // is recomputed to cover only the replacement.
        end = start + replaceText.length();

        if (mode != ExpressStateManager.IMAGE_MODE) {
            //文字颜色
            int color;
            try {
                // param is read as a hex color string after "#". An unparsable value leaves the
                // text replaced but without styling.
                color = Color.parseColor("#" + parts[2]);
            } catch (IllegalArgumentException e) {
                return;
            }
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            //加粗
            if (mode == ExpressStateManager.PURE_MODE) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } else {
            //标记图片
            Drawable drawable;
            try {
                drawable = tv.getContext().getResources().getDrawable(Integer.valueOf(parts[2]));
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return;
            }
            if (drawable == null) {
                return;
            }
            // Reduced to 0.6 of the normal expression height.
            setImageBounds(drawable, 0.6f, tv);

            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    Matcher updateMatcherAfterHandleText(SpannableStringBuilder builder) {
        // The new matcher restarts from index 0. Replaced markers contain no "$", so they are not
        // matched again.
        return getPattern().matcher(builder);
    }
}
