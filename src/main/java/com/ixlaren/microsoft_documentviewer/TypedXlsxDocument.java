/*
 * Holds an XLSX document's Uri and the parser that created it, passed on to MicrosoftDocument.
 */
package com.ixlaren.microsoft_documentviewer;

import android.net.Uri;

/**
 * XLSX 微软文档
 */
public final class TypedXlsxDocument extends MicrosoftDocument {

    public TypedXlsxDocument(Uri uri, TypedXlsxDocumentParser typedXlsxDocumentParser) {
        super(uri, typedXlsxDocumentParser);
    }
}
