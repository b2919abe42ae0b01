/*
 * Gives the xlsx viewer its parser: one TypedXlsxDocumentParser, built with this viewer, which
 * every getMParser call returns.
 */
package com.ixlaren.microsoft_documentviewer;

import com.ixlaren.documentviewer.DocumentParser;

/**
 * Viewer of xlsx documents.
 */
public final class TypedXlsxDocumentViewer extends MicrosoftDocumentViewer<TypedXlsxDocument> {

    private final TypedXlsxDocumentParser parser = new TypedXlsxDocumentParser(this);

    @Override
    protected DocumentParser<TypedXlsxDocument> getMParser() {
        return parser;
    }
}
