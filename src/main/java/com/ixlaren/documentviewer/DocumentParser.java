package com.ixlaren.documentviewer;

import android.net.Uri;

/**
 * Turns a document's uri (or its uri string) into the viewer's document type.
 */
public interface DocumentParser<DocumentType extends Document> {

    DocumentType parse(Uri uri);

    /** Parses the uri written as text. */
    DocumentType parse(String content);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static <DocumentType extends Document> DocumentType parse(DocumentParser<DocumentType> parser, String content) {
            return parser.parse(Uri.parse(content));
        }
    }
}
