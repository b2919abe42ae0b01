package com.ixlaren.memobile.utils.io;

import java.io.Closeable;

/**
 * Closing helpers.
 */
public class IOUtil {

    private IOUtil() {
    }

    /**
     * Closes the cursor, database, stream or writer, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
            // nothing to do: the resource is gone either way
        }
    }
}
