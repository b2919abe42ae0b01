package com.ixlaren.documentviewer;

/**
 * Which documents a viewer handles: a file extension (without the dot), a file magic, or both;
 * either may be null.
 */
public final class DocumentDescriptor {

    private final String documentExtension;
    private final String documentMagic;

    public DocumentDescriptor(String documentExtension, String documentMagic) {
        this.documentExtension = documentExtension;
        this.documentMagic = documentMagic;
    }

    public String getDocumentExtension() {
        return documentExtension;
    }

    public String getDocumentMagic() {
        return documentMagic;
    }
}
