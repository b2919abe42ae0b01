/*
 * Maps a file suffix to the drawable id of its file-type icon. A static block fills a
 * suffix-to-icon HashMap once, when the class loads, and keeps only its entry set. getAppIconResId
 * strips dots from the suffix and scans those entries for an exact, case-sensitive match. Any
 * suffix without a match gets the unknown-file icon.
 */
package com.ixlaren.memobile.manager;

import android.text.TextUtils;

import com.ixlaren.memobile.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 获取文件图标工具类
 */
public class FileIconManager {
    /**
     * Entry view of the map built below, read only by getAppIconResId, which scans it one entry at
     * a time instead of using a hashed lookup.
     */
    private static final Set<Map.Entry<String, Integer>> entries;

    //准备匹配规则
    static {
        // Keys are lowercase and have no dot. If a suffix were listed in two groups, the later put
        // would replace the earlier icon.
        Map<String, Integer> suffixFileType = new HashMap<>();
        //图片匹配
        String[] imageSuffix = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
        for (String suffix : imageSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_jpg);

        //声频匹配
        String[] radioSuffix = {"aac", "amr", "mp3", "aiff", "wav"};
        for (String suffix : radioSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_mp3);

        //视频匹配
        String[] videoSuffix = {"m4v", "mp4", "mov", "mpeg-4", "avi"};
        for (String suffix : videoSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_video);

        //doc
        String[] docSuffix = {"doc", "docx"};
        for (String suffix : docSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_doc);

        //html
        String[] htmlSuffix = {"html"};
        for (String suffix : htmlSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_html);

        //pdf
        String[] pdfSuffix = {"pdf"};
        for (String suffix : pdfSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_pdf);

        //ppt
        String[] pptSuffix = {"ppt", "pptx"};
        for (String suffix : pptSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_ppt);

        //txt
        String[] txtSuffix = {"txt", "rtf"};
        for (String suffix : txtSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_txt);

        //xls
        String[] excelSuffix = {"xls", "xlsx"};
        for (String suffix : excelSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_xls);

        //zip
        String[] zipSuffix = {"zip", "rar"};
        for (String suffix : zipSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_zip);

        //apk
        String[] apkSuffix = {"apk"};
        for (String suffix : apkSuffix)
            suffixFileType.put(suffix, R.drawable.item_filechat_icon_apk);

        entries = suffixFileType.entrySet();
    }

    /**
     * Returns the icon for a suffix. ".pdf" becomes "pdf" and matches, but "PDF" finds nothing
     * because keys are lowercase and equals is case-sensitive.
     */
    public static int getAppIconResId(String suffix) {
        if (!TextUtils.isEmpty(suffix)) {
            // The dot is escaped because replaceAll takes a regex, and a bare "." would match and
            // delete every character.
            if (suffix.contains(".")) { //防止传递进来的后缀带"."
                suffix = suffix.replaceAll("\\.", "");
            }
            // Map keys are unique, so at most one entry can match, and the loop returns as soon as
            // it finds it.
            Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                if (entry.getKey().equals(suffix)) {
                    return entry.getValue();
                }
            }
        }
        // Reached for a null or empty suffix, or for one found in no group, such as "targz" from
        // "tar.gz".
        return R.drawable.item_filechat_icon_unknow;
    }

}
