/*
 * Builds the styled text for the cache size label. A positive byte count is formatted with
 * Formatter.formatShortFileSize and put into the total_cache string. Zero or a negative count uses
 * the no_cache_need_to_clean string instead. Every number in the resulting text is then shown in
 * the theme blue at double size.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.cacheClean.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.utils.ResourcesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CacheCleanUtil {
    public static CharSequence formatCacheSize(Context context, long cacheSize) {
        String cacheSizeFormat = Formatter.formatShortFileSize(context, cacheSize);
        // The short-size string is computed before this check but is only used on the positive
        // branch.
        if (cacheSize > 0) {
            cacheSizeFormat = context.getString(R.string.total_cache, cacheSizeFormat);
        } else {
            cacheSizeFormat = context.getString(R.string.no_cache_need_to_clean);
        }

        SpannableString finalText = new SpannableString(cacheSizeFormat);
        // Matches an integer with an optional decimal part, so "12.5" in "12.5 MB" is one match
        // rather than two.
        Pattern pattern = Pattern.compile("[0-9]+([.][0-9]+)?", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(finalText);
        int color = ResourcesUtil.getResourcesColor(context, R.color.theme_deepest_blue);
        // Each match gets its own pair of span objects; a span instance cannot be shared between
        // ranges.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            finalText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalText.setSpan(new RelativeSizeSpan(2f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return finalText;
    }
}
