/*
 * Gives the docx viewer its parser: one TypedDocxDocumentParser, built with this viewer, which
 * every getMParser call returns.
 */
package com.ixlaren.microsoft_documentviewer;

import com.ixlaren.documentviewer.DocumentParser;

/**
 * Viewer of docx documents.
 */
public final class TypedDocxDocumentViewer extends MicrosoftDocumentViewer<TypedDocxDocument> {

    private final TypedDocxDocumentParser parser = new TypedDocxDocumentParser(this);

    @Override
    protected DocumentParser<TypedDocxDocument> getMParser() {
        return parser;
    }
}
