package com.ixlaren.gdmail.model;

import java.io.File;
import java.util.List;

/**
 * Attachment files older than a given age, with their total size in bytes.
 */
public class TimeoutFiles {
    private long size;
    private List<File> files;

    public TimeoutFiles(long size, List<File> files) {
        this.size = size;
        this.files = files;
    }

    public long getSize() {
        return size;
    }

    public List<File> getFiles() {
        return files;
    }

    /**
     * Deletes the files; the size drops by each file deleted.
     */
    public void clear() {
        if (files == null) {
            return;
        }
        for (File file : files) {
            long length = file.length();
            if (file.delete()) {
                size -= length;
            }
        }
        files.clear();
    }
}
