package com.ixlaren.documentviewer.disklrucache;

import android.content.Context;

import com.ixlaren.documentviewer.CacheType;

import java.io.File;

/**
 * The directories where converted documents are kept: one per document under the app's cache,
 * with a sub-directory per CacheType beside the page.
 */
public final class DocumentViewerDiskCache {

    public static final DocumentViewerDiskCache INSTANCE = new DocumentViewerDiskCache();

    private static final String ROOT = "document_viewer";

    private DocumentViewerDiskCache() {
    }

    public File getDocumentDir(Context context, String documentKey) {
        File dir = new File(new File(context.getCacheDir(), ROOT), documentKey);
        dir.mkdirs();
        return dir;
    }

    public File getCacheDir(File documentDir, CacheType type) {
        File dir = new File(documentDir, type.getIdentifier());
        dir.mkdirs();
        return dir;
    }
}
