/*
 * Maps file extensions to BXFile.MimeType kinds, maps each kind to an icon drawable, and holds the
 * list of chosen files. One instance is created eagerly when the class loads. Its constructor
 * fills the extension table through put, which nothing else calls, so the table stays fixed
 * afterwards. The chosen-files list is the only mutable state; getChoosedFiles hands out the list
 * itself, so every caller shares it.
 */
package com.ixlaren.memobile.filepicker;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.filepicker.entity.BXFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Knows the kind of a file by its extension, the icon of each kind, and the files chosen in the
 * storage browser.
 */
public class LocalFileSelectManager {

    private static final LocalFileSelectManager INSTANCE = new LocalFileSelectManager();

    /**
     * Keys are lowercase and carry no dot. put overwrites an existing key, so a repeated extension
     * would keep its last kind; as listed, each extension appears once.
     */
    private final Map<String, BXFile.MimeType> mimeTypes = new HashMap<>();
    /**
     * This is the single shared list returned by getChoosedFiles; additions and removals by any
     * caller are seen by all.
     */
    private final List<BXFile> choosedFiles = new ArrayList<>();

    private LocalFileSelectManager() {
        put(BXFile.MimeType.IMAGE, "jpg", "jpeg", "png", "gif", "bmp", "webp");
        put(BXFile.MimeType.MUSIC, "mp3", "wav", "amr", "aac", "ogg", "m4a", "wma", "flac");
        put(BXFile.MimeType.VIDEO, "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm");
        put(BXFile.MimeType.DOC, "doc", "docx");
        put(BXFile.MimeType.XLS, "xls", "xlsx");
        put(BXFile.MimeType.PPT, "ppt", "pptx");
        put(BXFile.MimeType.PDF, "pdf");
        put(BXFile.MimeType.APK, "apk");
        put(BXFile.MimeType.TXT, "txt", "log", "xml", "json");
        put(BXFile.MimeType.ZIP, "zip", "rar", "7z", "tar", "gz");
    }

    public static LocalFileSelectManager getInstance() {
        return INSTANCE;
    }

    private void put(BXFile.MimeType type, String... exts) {
        for (String ext : exts) {
            mimeTypes.put(ext, type);
        }
    }

    /**
     * The kind for an extension with or without its dot, any case; UNKNOWN when not known, null
     * for a null extension.
     */
    public BXFile.MimeType getMimeType(String ext) {
        if (ext == null) {
            return null;
        }
        // Only one leading dot is stripped, and the whole rest is the key. ".PNG" becomes "png"
        // and gives IMAGE, while "tar.gz" gives UNKNOWN, so callers pass just the last extension.
        // Lowercasing in Locale.US keeps the mapping independent of the device language.
        String key = ext.startsWith(".") ? ext.substring(1) : ext;
        BXFile.MimeType type = mimeTypes.get(key.toLowerCase(Locale.US));
        return type == null ? BXFile.MimeType.UNKNOWN : type;
    }

    public int getMimeDrawable(BXFile.MimeType type) {
        // type must not be null, since switching on a null enum throws NullPointerException, and
        // getMimeType returns null for a null extension. APK has no case here, so it gets the
        // unknown icon, the same as UNKNOWN.
        switch (type) {
            case IMAGE:
                return R.drawable.utils_filemanager_default_pic;
            case MUSIC:
                return R.drawable.utils_filemanager_mp3;
            case VIDEO:
                return R.drawable.utils_filemanager_video;
            case DOC:
                return R.drawable.utils_filemanager_doc;
            case XLS:
                return R.drawable.utils_filemanager_xls;
            case PPT:
                return R.drawable.utils_filemanager_ppt;
            case PDF:
                return R.drawable.utils_filemanager_pdf;
            case TXT:
                return R.drawable.utils_filemanager_txt;
            case ZIP:
                return R.drawable.utils_filemanager_zip;
            default:
                return R.drawable.utils_filemanager_unknown;
        }
    }

    /**
     * The returned list is the internal list itself, not a copy.
     */
    public List<BXFile> getChoosedFiles() {
        return choosedFiles;
    }
}
