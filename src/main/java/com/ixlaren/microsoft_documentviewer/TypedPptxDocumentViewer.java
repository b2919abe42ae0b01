/*
 * Gives the pptx viewer its parser: one TypedPptxDocumentParser, built with this viewer, which
 * every getMParser call returns.
 */
package com.ixlaren.microsoft_documentviewer;

import com.ixlaren.documentviewer.DocumentParser;

/**
 * Viewer of pptx documents.
 */
public final class TypedPptxDocumentViewer extends MicrosoftDocumentViewer<TypedPptxDocument> {

    private final TypedPptxDocumentParser parser = new TypedPptxDocumentParser(this);

    @Override
    protected DocumentParser<TypedPptxDocument> getMParser() {
        return parser;
    }
}
