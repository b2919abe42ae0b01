/*
 * Manages the on-disk directories for resources. There are two roots, a private one and a visible
 * one, each resolved lazily from settings. Each root has per-user subfolders named by an MD5 of
 * the user id, or by a configured anonymous folder, and those paths are cached in concurrent maps.
 * The directory generators append the resource type's folder, create it on demand and put a
 * .nomedia marker in directories that are not visible. The deletion helpers remove one file from
 * both the thumbnail and full-size folders, or wipe a whole tree and log failures instead of
 * throwing. Changing a root with a setter leaves the cached user paths on the old root until
 * cleanUserRoot runs.
 */
package com.ixlaren.resource.service.impl;

import com.google.inject.Inject;
import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.service.ResourceDiskAccessService;
import com.ixlaren.settings.Settings;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceDiskAccessServiceImpl implements ResourceDiskAccessService {
    @Inject
    protected Settings settings;
    private String mRootDir;
    /**
     * Maps a user id, with null stored as "", to its absolute user root; entries stay until
     * cleanUserRoot clears them.
     */
    private Map<String, String> mUserRootMapping = new ConcurrentHashMap<String, String>();

    private String mVisibleRootDir;
    private Map<String, String> mVisibleUserRootMapping = new ConcurrentHashMap<String, String>();

    @Override
    public void setRootDir(String rootDir) {
        mRootDir = rootDir;
    }

    @Override
    public void setVisibleRootDir(String rootDir) {
        mVisibleRootDir = rootDir;
    }

    @Override
    public String getVisibleRootDir() {
        if (mVisibleRootDir != null) {
            return mVisibleRootDir;
        }
        // Falls back to the "user.dir.visible" system property and then to the private root, so
        // with neither configured both roots are the same directory; once set, the value is kept
        // until the setter replaces it.
        mVisibleRootDir = settings.getString("resource.dir.root.visible", System.getProperty("user.dir.visible"));
        if (mVisibleRootDir == null) {
            mVisibleRootDir = getRootDir();
        }
        return mVisibleRootDir;
    }

    @Override
    public String getRootDir() {
        if (mRootDir != null) {
            return mRootDir;
        }
        // Falls back to the JVM working directory held in the "user.dir" property.
        mRootDir = settings.getString("resource.dir.root", System.getProperty("user.dir"));
        return mRootDir;
    }

    @Override
    public String getUserRootDir(String userId) {
        // Null is turned into "" because ConcurrentHashMap rejects null keys; the blank id then
        // resolves to the anonymous folder.
        userId = userId == null ? "" : userId;
        String tempUserId = mUserRootMapping.get(userId);
        if (tempUserId == null) {
            // For example, root "/data" and user "u1" give "/data" + separator + the MD5 of "u1".
            tempUserId = getRootDir() + File.separator + getUserDir(userId);
            mUserRootMapping.put(userId, tempUserId);
        }
        return tempUserId;
    }

    @Override
    public String getVisibleUserRootDir(String userId) {
        userId = userId == null ? "" : userId;
        String rootDir = mVisibleUserRootMapping.get(userId);
        if (rootDir == null) {
            rootDir = getVisibleRootDir() + File.separator + getUserDir(userId);
            mVisibleUserRootMapping.put(userId, rootDir);
        }
        return rootDir;
    }

    @Override
    public String generateSaveDir(String userId, ResourceType resourceType, boolean thumbnail) {
        String result;
        //如果是公共文件,则返回系统目录
        if (resourceType == ResourceType.Public) {
            result = genShareableVisibleDir(resourceType);
        } else {
            result = dirGenerator(resourceType, getUserRootDir(userId), thumbnail, false);
        }
        return result;
    }

    @Override
    public String genSharableDir(ResourceType resourceType) {
        return dirGenerator(resourceType, getRootDir(), false, false);
    }

    @Override
    public String genVisibleDir(String userId, ResourceType resourceType, boolean thumbnail) {
        return dirGenerator(resourceType, getVisibleUserRootDir(userId), thumbnail, true);
    }

    @Override
    public String genShareableVisibleDir(ResourceType resourceType) {
        return dirGenerator(resourceType, getVisibleRootDir(), false, true);
    }

    private String dirGenerator(ResourceType resourceType, String rootDir, boolean thumbnail, boolean visible) {
        //low level create folder if not exists
        String result = rootDir + File.separator + resourceType.dir(settings, thumbnail);
        File dirFile = new File(result);
        // The result of mkdirs is not checked, so the path is returned even when the directory
        // could not be created.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // A .nomedia file makes the Android media scanner skip the directory, so only visible
        // directories show up in galleries.
        if (!visible) {
            hackNoMediaForAndroid(dirFile);
        }
        return result;
    }

    private void hackNoMediaForAndroid(File dirFile) {
        // The existence check keeps createNewFile from being tried in a directory that mkdirs
        // failed to create; any IOException is only printed.
        if (dirFile.exists()) {
            File nomedia = new File(dirFile, ".nomedia");
            if(!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean deleteFile(String userId, String fileName, ResourceType resourceType) {
        boolean result = false;
        // The thumbnail folder is checked before the full-size one, and the result comes from the
        // last delete attempted. If only the thumbnail exists and is deleted, the result is true;
        // if both exist, only the full-size outcome counts. generateSaveDir also creates the
        // folders as a side effect.
        String dic = generateSaveDir(userId, resourceType, true);
        File imgFile = new File(dic, fileName);
        if (imgFile.exists()) {
            result = imgFile.delete();
        }
        dic = generateSaveDir(userId, resourceType, false);
        imgFile = new File(dic, fileName);
        if (imgFile.exists()) {
            result = imgFile.delete();
        }
        return result;
    }

    @Override
    public void cleanUserRoot() {
        // Only forgets cached paths and touches no files; the next lookups rebuild them from the
        // current roots.
        mUserRootMapping.clear();
        mVisibleUserRootMapping.clear();
    }

    @Override
    public void clearAllDiskFile() {
        // Removes the whole private root, including every user folder and the shared directories;
        // the visible root is affected only when it fell back to the same path.
        String dir = getRootDir();
        if (dir != null) {
            silentlyDelete(new File(dir));
        }
    }

    private void silentlyDelete(File file) {
        if (file != null) {
            try {
                // Every Throwable is caught and logged, so callers of both clear methods never see
                // a failure.
                FileUtils.deleteDirectory(file);
            } catch (Throwable e) {
                JimLog.error("delete resource disk failed! dir is " + file, e);
            }
        }
    }

    @Override
    public void clearDiskFile(String userId) {
        // A null id is skipped here, although getUserRootDir maps null to the anonymous folder; an
        // empty string still reaches and deletes that folder.
        if (userId != null) {
            String dir = getUserRootDir(userId);
            if (dir != null) {
                silentlyDelete(new File(dir));
            }
        }
    }

    private String getUserDir(String userId) {
        String result;
        // A blank id uses the "resource.dir.anonymous" setting, default "anonymous"; any other id
        // uses its MD5 digest from MD5Util as the folder name.
        if (Strings.isBlank(userId)) {
            result = settings.getString("resource.dir.anonymous", "anonymous");
        } else {
            result = MD5Util.MD5(userId);
        }
        return result;
    }
}
