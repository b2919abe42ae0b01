package com.ixlaren.memobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares the app's link through the system share sheet (title, text and url as plain text).
 */
public class ShareSDKUtils {

    private ShareSDKUtils() {
    }

    /**
     * @param logoUrl the share logo; the plain-text share carries no image, so it is not sent
     */
    public static void toShare(Activity activity, String title, String url, String content, String logoUrl) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
