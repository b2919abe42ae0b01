/*
 * Gives the doc viewer its parser: one TypedDocDocumentParser, built with this viewer, which every
 * getMParser call returns.
 */
package com.ixlaren.microsoft_documentviewer;

import com.ixlaren.documentviewer.DocumentParser;

/**
 * Viewer of doc documents.
 */
public final class TypedDocDocumentViewer extends MicrosoftDocumentViewer<TypedDocDocument> {

    private final TypedDocDocumentParser parser = new TypedDocDocumentParser(this);

    @Override
    protected DocumentParser<TypedDocDocument> getMParser() {
        return parser;
    }
}
