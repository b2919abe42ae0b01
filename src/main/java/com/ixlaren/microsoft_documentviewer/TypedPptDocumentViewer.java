/*
 * Gives the ppt viewer its parser: one TypedPptDocumentParser, built with this viewer, which every
 * getMParser call returns.
 */
package com.ixlaren.microsoft_documentviewer;

import com.ixlaren.documentviewer.DocumentParser;

/**
 * Viewer of ppt documents.
 */
public final class TypedPptDocumentViewer extends MicrosoftDocumentViewer<TypedPptDocument> {

    private final TypedPptDocumentParser parser = new TypedPptDocumentParser(this);

    @Override
    protected DocumentParser<TypedPptDocument> getMParser() {
        return parser;
    }
}
