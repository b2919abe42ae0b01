/*
 * Collects shared content into a ShareBean with four lists: plain text, HTML text, file paths
 * resolved from URIs, and caller-defined objects decoded from intents. parserClipData reads each
 * ClipData item, parseExtra reads the usual send-intent extras, and buildShareBean copies lists
 * the caller already has. All three create the bean themselves, since its constructor is reachable
 * only from this class.
 */
package com.ixlaren.memobile.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

    public static <T> ShareBean<T> parserClipData(Context context, ClipData clipData, IntentParser<T> intentParser) {
        ShareBean<T> shareBean = new ShareBean<>();

        //获取剪辑内容
        for (int i = 0; i < clipData.getItemCount(); i++) {
            // One item can fill several lists; an item holding both text and a URI adds one entry
            // to each.
            ClipData.Item item = clipData.getItemAt(i);
            // text
            CharSequence text = item.getText();
            if (!TextUtils.isEmpty(text)) {
                shareBean.mTextDataList.add(text);
            }

            //html
            String htmlText = item.getHtmlText();
            if (!TextUtils.isEmpty(htmlText)) {
                shareBean.mHtmlTextDataList.add(htmlText);
            }

            //uri
            Uri uri = item.getUri();
            if (uri != null) {
                String filePath = PathUtils.INSTANCE.retrieveFilePath(context, uri);
                // The path from PathUtils is stored exactly as returned, with no check here.
                shareBean.mUriDataList.add(filePath);
            }

            //intent
            Intent intent = item.getIntent();
            // Without a parser, intent items are skipped, and a parser returning null adds
            // nothing.
            if (intent != null && intentParser != null) {
                T customData = intentParser.parserIntent(intent);
                if (customData != null) {
                    shareBean.mIntentDataList.add(customData);
                }
            }
        }

        return shareBean;
    }


    /**
     * 根据extras来解析内容，常见的第三方接收文本/文件内容放存放EXTRA_TEXT/EXTRA_STREAM键的value中
     */
    public static <T> ShareBean<T> parseExtra(@NonNull Context context, @NonNull Bundle extras) {
        // Only text, HTML and streams are read, so the intent list of a bean built here stays
        // empty whatever T is.
        ShareBean<T> shareBean = new ShareBean<>();

        //text
        CharSequence text = extras.getCharSequence(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(text)) {
            shareBean.mTextDataList.add(text);
        }

        //html
        String htmlText = extras.getString(Intent.EXTRA_HTML_TEXT);
        if (!TextUtils.isEmpty(htmlText)) {
            shareBean.mHtmlTextDataList.add(htmlText);
        }

        // EXTRA_STREAM holds a single Uri for ACTION_SEND or an ArrayList of Uris for
        // ACTION_SEND_MULTIPLE. Values of any other type are ignored.
        Object stream = extras.get(Intent.EXTRA_STREAM);
        if (stream != null) {
            List<Uri> streamList = new ArrayList<>();
            if (stream instanceof Uri) {
                streamList.add((Uri) stream);

            } else if (stream instanceof ArrayList) {
                streamList.addAll((ArrayList<Uri>) stream);
            }

            for (Uri uri : streamList) {
                String filePath = PathUtils.INSTANCE.retrieveFilePath(context, uri);
                shareBean.mUriDataList.add(filePath);
            }


        }


        return shareBean;
    }


    /**
     * Null lists are skipped. The given elements are copied into the bean's own lists, so later
     * changes to the argument lists do not reach it.
     */
    public static ShareBean<?> buildShareBean(List<CharSequence> textDataList,
                                              List<String> htmlTextDataList,
                                              List<String> uriDataList,
                                              List<?> intentDataList) {
        ShareBean<Object> shareBean = new ShareBean<>();
        if (textDataList != null) {
            shareBean.mTextDataList.addAll(textDataList);
        }

        if (htmlTextDataList != null) {
            shareBean.mHtmlTextDataList.addAll(htmlTextDataList);
        }

        if (uriDataList != null) {
            shareBean.mUriDataList.addAll(uriDataList);
        }

        if (intentDataList != null) {
            shareBean.mIntentDataList.addAll(intentDataList);
        }

        return shareBean;
    }

    public interface IntentParser<T> {
        @Nullable
        T parserIntent(@NonNull Intent intent);
    }

    public static class ShareBean<T> {

        /**
         * Private, so beans are made only through ShareUtil's methods.
         */
        private ShareBean() {
        }

        /**
         * The getters return the internal lists themselves, so callers can change the bean's
         * contents through them.
         */
        public List<CharSequence> getTextDataList() {
            return mTextDataList;
        }

        public List<String> getHtmlTextDataList() {
            return mHtmlTextDataList;
        }

        public List<String> getUriDataList() {
            return mUriDataList;
        }

        public List<T> getIntentDataList() {
            return mIntentDataList;
        }

        private final List<CharSequence> mTextDataList = new ArrayList<>();
        private final List<String> mHtmlTextDataList = new ArrayList<>();
        private final List<String> mUriDataList = new ArrayList<>();
        private final List<T> mIntentDataList = new ArrayList<>();

        public boolean isEmpty() {
            return size() == 0;
        }


        /**
         * Counts entries across all four lists, so one clip item with both text and HTML counts as
         * 2.
         */
        public int size() {
            return mTextDataList.size() + mHtmlTextDataList.size() + mUriDataList.size() + mIntentDataList.size();
        }
    }

}
