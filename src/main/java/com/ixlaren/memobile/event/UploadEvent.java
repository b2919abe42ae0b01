/*
 * Records the progress of one upload, keyed by an uploadId that is fixed at construction. Every
 * other field is set through setters as the upload moves through State. bytesRead over
 * contentLength gives the fraction done, e.g. 512 of 2048 is 25 %; contentLength is 0 until it is
 * set, so a ratio has to guard against dividing by zero. toString starts with
 * getClass().getSimpleName(), so subclasses such as ChatRegionUploadEvent print their own name.
 */
package com.ixlaren.memobile.event;

import java.io.File;

/**
 * Progress of one upload, posted again on every change: its state, the bytes sent of the content
 * length, and at the end the resource id and file, or the error.
 */
public class UploadEvent {

    public enum State {
        Uploading, Success, Fail, Cancel
    }

    /**
     * uploadId is final and is the only field that identifies the upload, which lets successive
     * events for the same upload be matched.
     */
    private final String uploadId;
    private State state;
    /**
     * Despite its name, this counts the bytes sent so far.
     */
    private long bytesRead;
    private long contentLength;
    private String resourceId;
    private File file;
    private Throwable throwable;

    public UploadEvent(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        // The file is not included in this string.
        return getClass().getSimpleName() + "{uploadId=" + uploadId + ", state=" + state + ", bytesRead=" + bytesRead
                + ", contentLength=" + contentLength + ", resourceId=" + resourceId + ", throwable=" + throwable + "}";
    }
}
