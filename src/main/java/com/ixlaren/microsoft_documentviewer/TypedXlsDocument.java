/*
 * Holds an XLS document's Uri and the parser that created it, passed to MicrosoftDocument.
 */
package com.ixlaren.microsoft_documentviewer;

import android.net.Uri;

/**
 * XLS 微软文档
 */
public final class TypedXlsDocument extends MicrosoftDocument {

    public TypedXlsDocument(Uri uri, TypedXlsDocumentParser typedXlsDocumentParser) {
        super(uri, typedXlsDocumentParser);
    }
}
