/*
 * Keeps one process-wide, thread-safe map from a load key to the absolute path of a downloaded
 * file, so later loads can skip disk and network. Lookups check that the file still exists and
 * drop stale entries. Storing a path under the logged-in user's id also updates that user's image
 * record in the login records.
 */
package com.ixlaren.mmbusinesslogiclayer.http.loader;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixlaren.mmbusinesslogiclayer.LoginRecords;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载后保存key到文件路径的映射
 */
public class FileMappingCache {

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every get, remove and put below
     * is guarded by a null or empty check first.
     */
    private static final Map<String, String> FILE_CACHE = new ConcurrentHashMap<String, String>();

    @Nullable
    public static String getFilePath(String key) {
        return getOrRemove(key, true);
    }

    @Nullable
    private static String getOrRemove(String key, boolean getOrRemove) {
        if (key == null) {
            return null;
        }
        // true reads the entry and false removes it and returns what was removed; either way, a
        // path whose file no longer exists yields null.
        final String filePath = getOrRemove ? FILE_CACHE.get(key) : FILE_CACHE.remove(key);
        if (filePath == null) {
            return null;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            // Only the read path has to drop the stale entry here; the remove path has already
            // taken it out of the map.
            if (getOrRemove) {
                FILE_CACHE.remove(key);
            }
            return null;
        }
        return filePath;
    }

    @Nullable
    public static String removeFilePath(String key) {
        return getOrRemove(key, false);
    }

    public static void putFileMapping(String key, String filePath) {
        if (key != null && filePath != null) {
            FILE_CACHE.put(key, filePath);
            updateCurrentUserHeadImgRecord(key, filePath);
        }
    }


    private static void updateCurrentUserHeadImgRecord(String key, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Only a key equal to the current user's id updates the stored user image path; any
            // other key only goes into the map.
            if (TextUtils.equals(key, TempStatus.get().getUserId())) {
                LoginRecords.get().updateUserImg(key, filePath);
            }
        }
    }


    /**
     * 从内存中删除
     */
    public static void removeFileMapping(String key) {
        if (!TextUtils.isEmpty(key)) {
            FILE_CACHE.remove(key);
        }
    }
}
