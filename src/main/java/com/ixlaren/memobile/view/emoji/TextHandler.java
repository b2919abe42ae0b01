/*
 * Base class for regex-driven text processors. Each subclass supplies its pattern and what to do
 * with a match. handleText scans the builder, stops at the first match that ends past the
 * kept-text limit, skips matches that lie wholly inside the ellipsis range, and hands the rest to
 * onHandleText. A subclass that changes the builder's length can return a fresh matcher so
 * scanning stays in step with the edited text.
 */
package com.ixlaren.memobile.view.emoji;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description 文本处理器
 */
public abstract class TextHandler {
    private final Pattern pattern;
    /**
     * initPattern runs during construction, before subclass field initializers, so an override
     * must not read subclass instance fields.
     */
    TextHandler() {
        pattern = initPattern();
    }

    /**
     * The default null keeps using the same matcher. This is only valid when onHandleText adds
     * spans without changing the text length.
     */
    Matcher updateMatcherAfterHandleText(SpannableStringBuilder builder) {
        return null;
    }

    Pattern getPattern() {
        return pattern;
    }

    /**
     * 初始化需要处理的文本正则
     */
    abstract Pattern initPattern();

    /**
     * 处理正则匹配到的内容
     * @param tv             TextView
     * @param start          匹配到的文本开始位置
     * @param end            匹配到的文本结束位置
     * @param contentOnClickAction 内容点击回调
     */
    abstract void onHandleText(TextView tv, SpannableStringBuilder builder, String matchText, int start, int end, ContentOnClickAction contentOnClickAction);

    final void handleText(TextView tv, SpannableStringBuilder builder, int ellipsisStart, int ellipsisEnd, int retainTextEnd, ContentOnClickAction action) {
        Matcher matcher = pattern.matcher(builder);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // Matches come in increasing order, so once one ends past the kept text, all later
            // ones do too. A value of -1 means there is no line limit.
            if (retainTextEnd >= 0 && end > retainTextEnd) {
                break;
            }

            //如果处理的文本在省略区域内，那么就不需要处理了
            if (isInEllipsis(ellipsisStart, ellipsisEnd, start, end)) {
                continue;
            }

            onHandleText(tv, builder, matcher.group(), start, end, action);

            Matcher updateMatcher = updateMatcherAfterHandleText(builder);
            if (updateMatcher != null) {
                matcher = updateMatcher;
            }
        }
    }

    /**
     * Returns true only when both bounds are set and the match lies wholly inside them. Example: a
     * match over 36 to 38 inside the range 35 to 40 is skipped, while a match over 33 to 38 is
     * handled.
     */
    private static boolean isInEllipsis(int ellipsisStart, int ellipsisEnd, int spanStart, int spanEnd) {
        if (ellipsisStart < 0 || ellipsisEnd < 0) {
            return false;
        }

        if (spanStart < ellipsisStart) {
            return false;
        }

        if (spanEnd > ellipsisEnd) {
            return false;
        }

        return true;
    }

    public interface ContentOnClickAction {
        void onURLClick(String url);

        void onPhoneClick(String phone);
    }
}
