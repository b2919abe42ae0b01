/*
 * Gives the xls viewer its parser: one TypedXlsDocumentParser, built with this viewer, which every
 * getMParser call returns.
 */
package com.ixlaren.microsoft_documentviewer;

import com.ixlaren.documentviewer.DocumentParser;

/**
 * Viewer of xls documents.
 */
public final class TypedXlsDocumentViewer extends MicrosoftDocumentViewer<TypedXlsDocument> {

    private final TypedXlsDocumentParser parser = new TypedXlsDocumentParser(this);

    @Override
    protected DocumentParser<TypedXlsDocument> getMParser() {
        return parser;
    }
}
