/*
 * A Resource that also carries a content string; every constructor passes its id and file
 * arguments to the matching Resource constructor and then stores the content.
 */
package com.ixlaren.resource.model;

import java.io.File;
import java.util.List;

/**
 * Description: IM消息文件资源
 */

public class ContentResource extends Resource {
    private String content;

    public ContentResource(String fileId, File file, String content) {
        super(fileId, file);
        this.content = content;
    }

    /**
     * With no ids supplied, Resource pads one NONE_ID per file, so getFileId() returns NONE_ID
     * when files is non-empty and null when it is empty.
     */
    public ContentResource(List<File> files, String content) {
        super(files);
        this.content = content;
    }

    public ContentResource(File file, String content) {
        super(file);
        this.content = content;
    }

    public ContentResource(List<String> fileIds, List<File> files, String content) {
        super(fileIds, files);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
