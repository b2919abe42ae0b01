package com.ixlaren.memobile.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixlaren.memobile.utils.io.IOUtil;

/**
 * Turns a shared uri into a file path: file uris give their path, content uris the file the
 * content provider reports (the media store's data column); null when there is none.
 */
public final class PathUtils {

    public static final PathUtils INSTANCE = new PathUtils();

    private PathUtils() {
    }

    public String retrieveFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // the provider has no data column
        } finally {
            IOUtil.closeQuietly(cursor);
        }
        return null;
    }
}
