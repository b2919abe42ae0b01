package com.ixlaren.documentviewer;

import android.content.Context;

import java.io.File;

/**
 * What a viewer needs around its documents: where a document's converted form is kept.
 */
public interface DocumentContext {

    /**
     * The directory holding the converted form of the document with the given key (for example
     * the md5 of its content).
     */
    File getDocumentCacheDir(Context context, String documentKey);
}
