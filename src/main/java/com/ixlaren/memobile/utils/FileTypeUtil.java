/*
 * Maps lowercase file-type names to drawable resource ids for file icons, through a singleton
 * created on first use. get() fills the map on its first call, and getFileDrawable reads it,
 * falling back to the unknown icon for any name without an entry.
 */
package com.ixlaren.memobile.utils;

import com.valdatro.mmutilitylayer.R;

import java.util.HashMap;

public class FileTypeUtil {


    /**
     * Every constant here has a map entry under its lowercase name; several share one icon, such
     * as the three image formats.
     */
    public enum FileType {
        APK, TXT,
        IMAGE, JPG, JPEG, PNG,
        RAR, ZIP, DOC, DOCX, PPT,
        XLS, XLSX, HTML, MUSIC,
        MP3, M4A, MP4, VIDEO, PDF,
        UNKNOWN
    }

    private static FileTypeUtil instance;
    /**
     * Static but filled only inside get(), so getFileDrawable depends on get() having run first.
     */
    private static HashMap<String, Integer> mResMap;

    public static FileTypeUtil get() {
        if (instance == null) {
            instance = new FileTypeUtil();

            mResMap = new HashMap<>();
            // Keys are the lowercase enum names, so lookups must use lowercase as well.
            mResMap.put(FileType.APK.name().toLowerCase(), R.drawable.utils_filemanager_apk);
            mResMap.put(FileType.DOC.name().toLowerCase(), R.drawable.utils_filemanager_doc);
            mResMap.put(FileType.DOCX.name().toLowerCase(), R.drawable.utils_filemanager_doc);
            mResMap.put(FileType.HTML.name().toLowerCase(), R.drawable.utils_filemanager_html);
            // The generic IMAGE type uses the unknown icon rather than the jpg one.
            mResMap.put(FileType.IMAGE.name().toLowerCase(), R.drawable.utils_filemanager_unknow);
            mResMap.put(FileType.JPG.name().toLowerCase(), R.drawable.utils_filemanager_jpg);
            mResMap.put(FileType.JPEG.name().toLowerCase(), R.drawable.utils_filemanager_jpg);
            mResMap.put(FileType.PNG.name().toLowerCase(), R.drawable.utils_filemanager_jpg);
            mResMap.put(FileType.MUSIC.name().toLowerCase(), R.drawable.utils_filemanager_mp3);
            mResMap.put(FileType.MP3.name().toLowerCase(), R.drawable.utils_filemanager_mp3);
            mResMap.put(FileType.M4A.name().toLowerCase(), R.drawable.utils_filemanager_mp3);
            mResMap.put(FileType.VIDEO.name().toLowerCase(), R.drawable.utils_filemanager_video);
            mResMap.put(FileType.MP4.name().toLowerCase(), R.drawable.utils_filemanager_video);
            mResMap.put(FileType.PDF.name().toLowerCase(), R.drawable.utils_filemanager_pdf);
            mResMap.put(FileType.PPT.name().toLowerCase(), R.drawable.utils_filemanager_ppt);
            mResMap.put(FileType.RAR.name().toLowerCase(), R.drawable.utils_filemanager_zip);
            mResMap.put(FileType.ZIP.name().toLowerCase(), R.drawable.utils_filemanager_zip);
            mResMap.put(FileType.TXT.name().toLowerCase(), R.drawable.utils_filemanager_txt);
            mResMap.put(FileType.XLS.name().toLowerCase(), R.drawable.utils_filemanager_xls);
            mResMap.put(FileType.XLSX.name().toLowerCase(), R.drawable.utils_filemanager_xls);
            mResMap.put(FileType.UNKNOWN.name().toLowerCase(),
                    R.drawable.utils_filemanager_unknow);
        }
        return instance;
    }

    /**
     * The lookup is case-sensitive: "docx" returns the doc icon, while "DOCX", "gif" or null all
     * get the unknown icon.
     */
    public Integer getFileDrawable(String type) {
        Integer resId = mResMap.get(type);
        if (resId == null) {
            resId = R.drawable.utils_filemanager_unknow;
        }
        return resId;
    }


}
