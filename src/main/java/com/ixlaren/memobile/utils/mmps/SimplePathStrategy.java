/*
 * Maps files under named root folders to content uris and back. onCreate must run first: it fills
 * the root table from the context, and both getUriForFile and getFileForUri resolve only against
 * those roots. Both compare canonical paths, so links and ".." cannot carry a path across a root
 * boundary.
 */
package com.ixlaren.memobile.utils.mmps;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.annotations.MMPathStrategy;
import com.ixlaren.memobile.utils.mmps.interfaces.IMMPathStrategy;
import com.ixlaren.memobile.utils.mmps.templates.MMContext;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shares files under a few root folders as content uris of the strategy's authority:
 * {@code content://<authority>/<root name>/<path below the root>}. The roots are the app's files
 * and cache folders and its external files, and the external storage.
 */
@MMPathStrategy(value = SimplePathStrategy.AUTHORITY)
public class SimplePathStrategy implements IMMPathStrategy {

    public static final String AUTHORITY = "com.ixlaren.memobile.mmutilitylayer2.simple";

    /**
     * Root name to canonical folder, kept in insertion order, which decides ties in getUriForFile.
     */
    private final Map<String, File> mRoots = new LinkedHashMap<>();

    /**
     * Both directions check uris against this value, so a subclass can reuse the mapping under
     * another authority.
     */
    protected String getAuthority() {
        return AUTHORITY;
    }

    @Override
    public void onCreate(@NonNull MMContext context) {
        Context ctx = context.getContext();
        mRoots.clear();
        addRoot("files", ctx.getFilesDir());
        addRoot("cache", ctx.getCacheDir());
        addRoot("external_files", ctx.getExternalFilesDir(null));
        addRoot("external_cache", ctx.getExternalCacheDir());
        addRoot("external", Environment.getExternalStorageDirectory());
    }

    private void addRoot(String name, File dir) {
        // A folder the context cannot provide, such as external storage that is not mounted, is
        // simply left out as a root.
        if (dir == null) {
            return;
        }
        try {
            mRoots.put(name, dir.getCanonicalFile());
        } catch (IOException e) {
            // Falling back to the absolute path keeps the root usable when canonicalisation fails.
            mRoots.put(name, dir.getAbsoluteFile());
        }
    }

    @Nullable
    @Override
    public Uri getUriForFile(@NonNull File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        // The deepest root that holds the file names it.
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : mRoots.entrySet()) {
            String rootPath = root.getValue().getPath();
            // Adding the separator stops /data/files from matching /data/files2. With external at
            // /sdcard and external_files at /sdcard/Android/data/p/files, a file in the latter
            // matches both and the longer root wins.
            if ((path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/"))
                    && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                best = root;
            }
        }
        if (best == null) {
            return null;
        }
        String rootPath = best.getValue().getPath();
        // For root /data/x/files and file /data/x/files/a/b c.jpg the relative part is "a/b
        // c.jpg", giving the path files/a/b%20c.jpg with its slashes kept.
        String relative = path.equals(rootPath) ? ""
                : path.substring(rootPath.length() + (rootPath.endsWith("/") ? 0 : 1));
        return new Uri.Builder().scheme("content").authority(getAuthority())
                .encodedPath(Uri.encode(best.getKey()) + "/" + Uri.encode(relative, "/")).build();
    }

    @Nullable
    @Override
    public File getFileForUri(@NonNull Uri uri) {
        if (!TextUtils.equals(getAuthority(), uri.getAuthority())) {
            return null;
        }
        String path = uri.getEncodedPath();
        if (path == null) {
            return null;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // The first segment names the root and the rest is the path below it; a uri with only a
        // root name maps to the root folder itself.
        int slash = path.indexOf('/');
        String name = Uri.decode(slash < 0 ? path : path.substring(0, slash));
        String relative = slash < 0 ? "" : Uri.decode(path.substring(slash + 1));
        File root = mRoots.get(name);
        if (root == null) {
            return null;
        }
        File file = new File(root, relative);
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
        // Nothing outside the root may be reached with "..".
        String rootPath = root.getPath();
        // files/../shared_prefs/x canonicalises to a path outside the files root and so yields
        // null.
        if (!file.getPath().equals(rootPath)
                && !file.getPath().startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
            return null;
        }
        return file;
    }
}
