package com.ixlaren.memobile.event;

import java.io.File;

/**
 * Progress of one download, posted again on every change: its state, the bytes read of the
 * content length, and at the end the file or the error.
 */
public class DownloadEvent {

    public enum State {
        Downloading, Success, Fail, Cancel
    }

    private State state;
    private long bytesRead;
    private long contentLength;
    private File file;
    private Throwable throwable;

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
        return getClass().getSimpleName() + "{state=" + state + ", bytesRead=" + bytesRead
                + ", contentLength=" + contentLength + ", file=" + file + ", throwable=" + throwable + "}";
    }
}
