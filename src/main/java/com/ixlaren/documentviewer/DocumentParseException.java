package com.ixlaren.documentviewer;

/**
 * A document could be read but not converted.
 */
public class DocumentParseException extends DocumentException {

    public DocumentParseException(String message) {
        super(message);
    }

    public DocumentParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
