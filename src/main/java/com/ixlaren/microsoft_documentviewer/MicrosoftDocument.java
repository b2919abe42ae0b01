package com.ixlaren.microsoft_documentviewer;

import android.content.Context;
import android.net.Uri;

import com.ixlaren.documentviewer.DVParsedResult;
import com.ixlaren.documentviewer.DVUtilsKt;
import com.ixlaren.documentviewer.Document;
import com.ixlaren.documentviewer.DocumentNotExistException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Microsoft Office document (doc, docx, xls, xlsx, ppt, pptx) that its parser converts into an
 * HTML page for the web view.
 */
public abstract class MicrosoftDocument implements Document {

    private final Uri uri;
    private final MicrosoftDocumentParser<?> parser;

    protected MicrosoftDocument(Uri uri, MicrosoftDocumentParser<?> parser) {
        this.uri = uri;
        this.parser = parser;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /**
     * Converts the document into destDir/destName (pictures go to destDir's image cache) and
     * returns the page to show.
     */
    public DVParsedResult convert2Html(Context ctx, File destDir, String destName) throws DocumentNotExistException {
        InputStream in = DVUtilsKt.uriAsStream(ctx, uri);
        try {
            return parser.convert2Html(ctx, in, destDir, destName);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
