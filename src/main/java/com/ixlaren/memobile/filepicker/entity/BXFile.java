/*
 * Copies a File's name, absolute path, length, modification time and folder flag once, in the
 * constructor, together with a MimeType the caller picks. Later changes on disk are not reflected.
 * The two string methods format the stored size and time for display.
 */
package com.ixlaren.memobile.filepicker.entity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A file or directory of local storage as the storage browser lists it.
 */
public class BXFile {

    public enum MimeType {
        IMAGE, MUSIC, VIDEO, DOC, XLS, PPT, PDF, APK, TXT, ZIP, UNKNOWN
    }

    private final String fileName;
    private final String filePath;
    private final long fileSize;
    private final long lastModifyTime;
    private final boolean dir;
    /**
     * May be null; the storage browser passes null for folders.
     */
    private final MimeType mimeType;

    public BXFile(File file, MimeType mimeType) {
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
        this.fileSize = file.length();
        this.lastModifyTime = file.lastModified();
        this.dir = file.isDirectory();
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isDir() {
        return dir;
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    /** Size as 12B, 3.4K, 5.6M or 1.2G. */
    public String getFileSizeStr() {
        // Worked values: 900 gives "900B", 1536 gives "1.5K", 5872026 gives "5.6M". Locale.US
        // keeps a dot as the decimal separator whatever the device language.
        if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", fileSize / 1024.0);
        } else if (fileSize < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", fileSize / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fG", fileSize / (1024.0 * 1024 * 1024));
    }

    public String getLastModifyTimeStr() {
        // A new formatter is made on each call. It uses the device's default time zone and locale,
        // e.g. "2023-01-05 09:30".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(lastModifyTime));
    }
}
