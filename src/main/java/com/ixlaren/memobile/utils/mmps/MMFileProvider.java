/*
 * Serves the app's files to other apps through content uris. Every request turns the uri's
 * authority into a path strategy in getPathStrategy, which loads it by reflection on first use and
 * caches it per authority. The strategy then maps the uri to a file, and query, getType, openFile
 * and delete act on that file. The static getUriForFile works the other way, building the uris to
 * hand out. Inserts and updates are refused.
 */
package com.ixlaren.memobile.utils.mmps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.webkit.MimeTypeMap;

import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.mmps.interfaces.IMMPathStrategy;
import com.ixlaren.memobile.utils.mmps.templates.MMContext;
import com.ixlaren.memobile.utils.mmps.templates.MMPSExtractor;
import com.ixlaren.memobile.utils.mmps.utils.AuthorityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's file provider: hands its files to other apps as content uris. Which files an
 * authority shares, and how, is its path strategy: {@link AuthorityUtils} names the extractor
 * class that registers the strategy for the authority's last segment.
 */
public class MMFileProvider extends ContentProvider {

    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    /**
     * Cache from authority to strategy, shared by all callers and only touched inside the
     * synchronized getPathStrategy.
     */
    private static final Map<String, IMMPathStrategy> STRATEGIES = new HashMap<>();
    /** The application the cached strategies were made for. */
    private static Context sStrategiesContext;

    /**
     * The content uri of the file under the authority; null when the authority shares no such
     * file.
     */
    public static Uri getUriForFile(@NonNull String authority, @NonNull File file) {
        // Takes its context from CoreApplication, for callers that have none at hand.
        return getUriForFile(CoreApplication.getAppContext(), authority, file);
    }

    public static Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file) {
        return getPathStrategy(context, authority).getUriForFile(file);
    }

    /**
     * The strategy of the authority ({@link IMMPathStrategy#DEFAULT}, which shares nothing, when
     * none is registered).
     */
    static synchronized IMMPathStrategy getPathStrategy(final Context context, String authority) {
        // Strategies are built with the application context, so different contexts of the same app
        // share one cache.
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // A different application context empties the cache, so no strategy made with the old
        // context is reused.
        if (app != sStrategiesContext) {
            STRATEGIES.clear();
            sStrategiesContext = app;
        }
        IMMPathStrategy strategy = STRATEGIES.get(authority);
        if (strategy != null) {
            return strategy;
        }
        strategy = IMMPathStrategy.DEFAULT;
        // Element 0 is the extractor class to load, element 1 the key it registers this
        // authority's strategy under.
        String[] classAndKey = new AuthorityUtils().authority2ExtractorClassNameNKey(authority);
        try {
            MMPSExtractor extractor = (MMPSExtractor) Class.forName(classAndKey[0]).newInstance();
            Map<String, Class<? extends IMMPathStrategy>> container = new HashMap<>();
            // The extractor fills the map from key to strategy class; only the entry for this
            // authority's key is used.
            extractor.extract(container);
            Class<? extends IMMPathStrategy> clz = container.get(classAndKey[1]);
            if (clz != null) {
                strategy = clz.newInstance();
                // The strategy gets its context only through this MMContext, which always reports
                // itself as created.
                strategy.onCreate(new MMContext() {
                    @Override
                    public Context getContext() {
                        return app;
                    }

                    @Override
                    public boolean isCreated() {
                        return true;
                    }
                });
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
            // Any of these load failures falls back to DEFAULT, and that result is cached below,
            // so a failing authority is not tried again until the cache is cleared.
            strategy = IMMPathStrategy.DEFAULT;
        }
        STRATEGIES.put(authority, strategy);
        return strategy;
    }

    /**
     * Every request resolves through the cache, so only the first one for an authority pays for
     * reflection.
     */
    private File fileFor(Uri uri) {
        return getPathStrategy(getContext(), uri.getAuthority()).getFileForUri(uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        if (file == null) {
            return null;
        }
        // With no projection both columns come back, display name first, then size.
        if (projection == null) {
            projection = COLUMNS;
        }
        // The arrays are sized for the request and trimmed to the known columns; {_display_name,
        // foo, _size} gives n = 2 and a two-column row.
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int n = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[n] = OpenableColumns.DISPLAY_NAME;
                values[n++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[n] = OpenableColumns.SIZE;
                values[n++] = file.length();
            }
        }
        String[] outCols = new String[n];
        Object[] outValues = new Object[n];
        System.arraycopy(cols, 0, outCols, 0, n);
        System.arraycopy(values, 0, outValues, 0, n);
        // The cursor always holds one row; for a file that does not exist, File.length reports 0.
        MatrixCursor cursor = new MatrixCursor(outCols, 1);
        cursor.addRow(outValues);
        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        File file = fileFor(uri);
        if (file != null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                // Lower-casing lets photo.JPG map like photo.jpg; no dot, an unknown extension or
                // no file falls through to the generic binary type.
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
                if (mime != null) {
                    return mime;
                }
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        File file = fileFor(uri);
        if (file == null) {
            throw new FileNotFoundException("no file for " + uri);
        }
        // The mode string, such as "r" or "rw", is parsed into descriptor flags; an unknown mode
        // makes parseMode throw IllegalArgumentException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        File file = fileFor(uri);
        // Reports one row deleted only when the uri resolved to a file and File.delete succeeded,
        // otherwise 0.
        return file != null && file.delete() ? 1 : 0;
    }
}
