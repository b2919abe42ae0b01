/*
 * Upload error that also extends Throwable directly, so catch (Exception) blocks do not catch it;
 * its constructors take a message, a cause, both or neither.
 */
package com.ixlaren.mmbusinesslogiclayer.http.ex;

public class UploadException extends Throwable {
    
    private static final long serialVersionUID = 1832265197347216898L;
    
    public UploadException() {
    }
    
    public UploadException(String detailMessage) {
        super(detailMessage);
    }
    
    public UploadException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
    
    public UploadException(Throwable cause) {
        super(cause);
    }
}
