package com.ixlaren.memobile.event;

/**
 * Download progress of a file resource (group files, attachments), by its file id.
 */
public class FileDownloadEvent extends DownloadEvent {

    private final String fileId;

    public FileDownloadEvent(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }
}
