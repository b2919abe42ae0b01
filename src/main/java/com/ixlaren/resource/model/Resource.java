/*
 * Holds parallel lists of file ids and files, where position i in ids belongs to position i in
 * files; the single-file getters and setters read or replace only position 0.
 */
package com.ixlaren.resource.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 文件资源
 */

public class Resource {
    private final static String NONE_ID = "NONE_ID";
    private List<String> ids;
    private List<File> files;

    public Resource() {
        this.ids = new ArrayList<>();
        this.files = new ArrayList<>();
    }

    public Resource(String fileId, File file) {
        this(Collections.singletonList(fileId), Collections.singletonList(file));
    }

    public Resource(List<File> files) {
        this(new ArrayList<>(), files);
    }

    public Resource(File file) {
        this(new ArrayList<>(), Collections.singletonList(file));
    }

    /**
     * A null for either list leaves both lists empty. Otherwise missing ids are padded with
     * NONE_ID by appending to the caller's own fileIds list, so one id with three files gives [id,
     * NONE_ID, NONE_ID]. An unmodifiable list shorter than files makes add throw
     * UnsupportedOperationException, and ids beyond files.size() are kept.
     */
    public Resource(List<String> fileIds, List<File> files) {
        this();
        if (fileIds == null || files == null) {
            return;
        }

        for (int i = fileIds.size(); i < files.size(); i++) {
            fileIds.add(NONE_ID);
        }

        this.ids.addAll(fileIds);
        this.files.addAll(files);
    }

    public String getFileId() {
        return (ids != null && !ids.isEmpty()) ? ids.get(0) : null;
    }

    /**
     * Appends when ids is empty, so calling setFileId on a Resource with no files leaves ids one
     * entry longer than files.
     */
    public void setFileId(String fileId) {
        if (this.ids == null) {
            this.ids = new ArrayList<>();
        }

        if (this.ids.isEmpty()) {
            this.ids.add(fileId);
        } else {
            this.ids.set(0, fileId);
        }
    }

    public File getFile() {
        return (files != null && !files.isEmpty()) ? files.get(0) : null;
    }

    public void setFile(File file) {
        if (this.files == null) {
            this.files = new ArrayList<>();
        }

        if (this.files.isEmpty()) {
            this.files.add(file);
        } else {
            this.files.set(0, file);
        }
    }

}
