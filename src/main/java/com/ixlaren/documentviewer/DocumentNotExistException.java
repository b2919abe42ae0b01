package com.ixlaren.documentviewer;

/**
 * The document's uri names nothing that can be opened.
 */
public class DocumentNotExistException extends DocumentException {
    public DocumentNotExistException(String message) {
        super(message);
    }

    public DocumentNotExistException(String message, Throwable cause) {
        super(message, cause);
    }
}
