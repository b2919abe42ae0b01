package com.ixlaren.memobile.utils.mmps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.utils.mmps.interfaces.IMMPathStrategy;
import com.ixlaren.memobile.utils.mmps.templates.MMContext;
import com.ixlaren.memobile.utils.mmps.templates.MMPSExtractor;
import com.ixlaren.memobile.utils.mmps.utils.AuthorityUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件共享 provider: 把应用的文件以 content uri 交给别的应用 (例如分享日志)。
 * 每个 authority 的路径策略由 AuthorityUtils 算出的 extractor 类 (MMPS$$Extractor$$...) 登记,
 * 按 authority 的最后一段 (key) 取出, 首次使用时创建。
 */
public class MMFileProvider extends ContentProvider {

    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    private static final Map<String, IMMPathStrategy> sCache = new HashMap<>();

    private String mAuthority;

    /**
     * The content uri of a file for the given authority, or null when the authority has no
     * strategy or the file lies outside its roots.
     */
    @Nullable
    public static Uri getUriForFile(@NonNull String authority, @NonNull File file) {
        return getPathStrategy(authority).getUriForFile(file);
    }

    /**
     * The file behind a content uri of this provider, or null.
     */
    @Nullable
    public static File getFileForUri(@NonNull Uri uri) {
        String authority = uri.getAuthority();
        if (authority == null) {
            return null;
        }
        return getPathStrategy(authority).getFileForUri(uri);
    }

    /**
     * Loads the strategy of an authority once; an authority without an extractor or key gets
     * IMMPathStrategy.DEFAULT, which converts nothing.
     */
    static IMMPathStrategy getPathStrategy(@NonNull String authority) {
        synchronized (sCache) {
            IMMPathStrategy strategy = sCache.get(authority);
            if (strategy == null) {
                strategy = loadPathStrategy(authority);
                sCache.put(authority, strategy);
            }
            return strategy;
        }
    }

    private static IMMPathStrategy loadPathStrategy(String authority) {
        String[] classNameNKey = new AuthorityUtils().authority2ExtractorClassNameNKey(authority);
        Map<String, Class<? extends IMMPathStrategy>> container = new HashMap<>();
        try {
            MMPSExtractor extractor = (MMPSExtractor) Class.forName(classNameNKey[0]).newInstance();
            extractor.extract(container);
            Class<? extends IMMPathStrategy> strategyClass = container.get(classNameNKey[1]);
            if (strategyClass == null) {
                return IMMPathStrategy.DEFAULT;
            }
            IMMPathStrategy strategy = strategyClass.newInstance();
            final Context context = CoreApplication.getAppContext();
            strategy.onCreate(new MMContext() {
                @Override
                public Context getContext() {
                    return context;
                }

                @Override
                public boolean isCreated() {
                    return true;
                }
            });
            return strategy;
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            return IMMPathStrategy.DEFAULT;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // Like the support FileProvider: the files are handed out by uri grants, never openly.
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        mAuthority = info.authority;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        File file = getFileForUri(uri);
        if (file == null) {
            return null;
        }
        if (projection == null) {
            projection = COLUMNS;
        }
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }
        String[] outCols = new String[i];
        Object[] outValues = new Object[i];
        System.arraycopy(cols, 0, outCols, 0, i);
        System.arraycopy(values, 0, outValues, 0, i);
        MatrixCursor cursor = new MatrixCursor(outCols, 1);
        cursor.addRow(outValues);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        File file = getFileForUri(uri);
        if (file != null) {
            String name = file.getName();
            int lastDot = name.lastIndexOf('.');
            if (lastDot >= 0) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(lastDot + 1));
                if (!TextUtils.isEmpty(mime)) {
                    return mime;
                }
            }
        }
        return "application/octet-stream";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        File file = getFileForUri(uri);
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        File file = getFileForUri(uri);
        if (file == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The authority this provider instance was declared with.
     */
    public String getAuthority() {
        return mAuthority;
    }
}
