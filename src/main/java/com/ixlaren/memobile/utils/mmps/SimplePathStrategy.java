package com.ixlaren.memobile.utils.mmps;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.memobile.utils.mmps.interfaces.IMMPathStrategy;
import com.ixlaren.memobile.utils.mmps.templates.MMContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 按根目录名映射的路径策略: uri 为 content://authority/根名/相对路径, 根目录取最长匹配。
 * 根目录: files, cache, external_files, external_cache, external (外部存储根)。
 */
public class SimplePathStrategy implements IMMPathStrategy {

    public static final String AUTHORITY = "com.ixlaren.memobile.mmutilitylayer2.simple";

    private final Map<String, File> mRoots = new HashMap<>();

    protected String getAuthority() {
        return AUTHORITY;
    }

    @Override
    public void onCreate(@NonNull MMContext context) {
        Context ctx = context.getContext();
        addRoot("files", ctx.getFilesDir());
        addRoot("cache", ctx.getCacheDir());
        addRoot("external_files", ctx.getExternalFilesDir(null));
        addRoot("external_cache", ctx.getExternalCacheDir());
        addRoot("external", Environment.getExternalStorageDirectory());
    }

    private void addRoot(String name, File root) {
        if (root == null) {
            return;
        }
        try {
            mRoots.put(name, root.getCanonicalFile());
        } catch (IOException e) {
            mRoots.put(name, root.getAbsoluteFile());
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
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : mRoots.entrySet()) {
            String rootPath = root.getValue().getPath();
            if (isUnder(path, rootPath)
                    && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                best = root;
            }
        }
        if (best == null) {
            return null;
        }
        String rootPath = best.getValue().getPath();
        String relative = rootPath.endsWith("/") ? path.substring(rootPath.length())
                : path.substring(Math.min(rootPath.length() + 1, path.length()));
        return new Uri.Builder().scheme("content").authority(getAuthority())
                .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
    }

    @Nullable
    @Override
    public File getFileForUri(@NonNull Uri uri) {
        String path = uri.getEncodedPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int splitIndex = path.indexOf('/', 1);
        if (splitIndex < 0) {
            return null;
        }
        String tag = Uri.decode(path.substring(1, splitIndex));
        String relative = Uri.decode(path.substring(splitIndex + 1));
        File root = mRoots.get(tag);
        if (root == null) {
            return null;
        }
        File file = new File(root, relative);
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
        // A path that leaves its root ("..") is refused.
        return isUnder(file.getPath(), root.getPath()) ? file : null;
    }

    private static boolean isUnder(String path, String rootPath) {
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }
}
