package com.ixlaren.documentviewer;

import android.content.Context;

import com.ixlaren.documentviewer.disklrucache.DocumentViewerDiskCache;

import java.io.File;

/**
 * Keeps each document's converted form in its own directory of the viewer's disk cache.
 */
public class DocumentContextImpl implements DocumentContext {

    @Override
    public File getDocumentCacheDir(Context context, String documentKey) {
        return DocumentViewerDiskCache.INSTANCE.getDocumentDir(context, documentKey);
    }
}
