/*
 * Serves H5 web assets from a local disk cache. initialize runs a background scan that reads each
 * app's directory md5 list from H5AssetsService and compares it with the dir.json and files.json
 * written by earlier runs. It refetches file md5 lists only for directories that are new, changed
 * or needed, deletes files no longer listed, then publishes domain-to-app and path-to-md5 maps in
 * memory. intercept maps a URL to an app by domain prefix and an expected md5, returning a
 * verified local file path or null. recycle cancels a running scan and empties both maps, and
 * initialize calls it first.
 */
package com.ixlaren.oaoperation.service.impl;

import okio.BufferedSource;
import okio.Okio;

import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.ixlaren.common.Strings;
import com.ixlaren.common.log.JimLog;
import com.ixlaren.common.util.FileUtils;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.common.util.Pair;
import com.ixlaren.global.CacheInterceptor;
import com.ixlaren.http.convert.FileConverter;
import com.ixlaren.http.request.DlParams;
import com.ixlaren.http.request.GetRequest;
import com.ixlaren.oaoperation.model.H5CacheAssets;
import com.ixlaren.oaoperation.model.PathMd5;
import com.ixlaren.oaoperation.service.H5AssetsService;
import com.ixlaren.resource.ResourceType;
import com.ixlaren.resource.service.ResourceDiskAccessService;
import com.ixlaren.threadPool.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import okhttp3.HttpUrl;

/**
 * 内部采用异步加载，必须要线程安全
 */
public class AssetsCacheInterceptor implements CacheInterceptor<String, String> {


    /**
     * Each app's inner map is built completely by flushMemory and then swapped in whole, so
     * intercept on another thread sees either the old map or the new one.
     */
    private final Map<String, Map<String/*文件路径*/, String/*文件md5*/>> mNamePathMd5 = new ConcurrentHashMap<>();
    /**
     * Keys are URL prefixes that interceptInitialize matches with startsWith.
     */
    private final Map<String/*资源所在域名*/, String/*project name*/> mDomainName = new ConcurrentHashMap<>();
    private ResourceDiskAccessService mDiskService;
    private H5AssetsService mAssetsService;
    private ThreadPool mThreadPool;
    /**
     * Kept so recycle can interrupt a scan that is still running.
     */
    private Future<?> mLastIntercept;

    @Inject
    public AssetsCacheInterceptor(ResourceDiskAccessService resourceDiskAccessService, H5AssetsService
            h5AssetsService, ThreadPool threadPool) {
        this.mDiskService = resourceDiskAccessService;
        this.mAssetsService = h5AssetsService;
        this.mThreadPool = threadPool;
    }

    @Override
    public void initialize() {
        // Cancelling the previous scan and clearing the maps first prevents old and new results
        // from mixing. Until this scan flushes an app, intercept returns null for that app's URLs.
        recycle();
        ExecutorService service = (ExecutorService) mThreadPool.generic();
        mLastIntercept = service.submit(() -> {
            long startTime = System.currentTimeMillis();
            try {
                List<H5CacheAssets> h5CacheAssets = mAssetsService.listCacheAssets();
                // 1. 先遍历ta下面的一级目录和缓存的一级目录md5比较，如果相同，则直接更新内存数据
                // 2. 不相同则重新获取一级子目录，对比选出新增或修改的目录，重新对这些目录发起拉去总目录的任务
                // 3. 更新状态
                if (h5CacheAssets == null || h5CacheAssets.isEmpty()) {
                    // When the server lists no assets, the whole cache root is deleted.
                    FileUtils.deleteDirectoryNoException(new File(diskPath(null)));
                } else {
                    for (H5CacheAssets cacheAssets : h5CacheAssets) {
                        // These interruption checks let recycle's cancel(true) stop the scan
                        // between apps and between directories.
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        String appName = cacheAssets.getName();
                        // A name that resolves outside the cache root, such as "../x", is skipped,
                        // so the deletes and writes below stay inside it.
                        if (!isInsideCache(new File(diskPath(appName)))) {
                            JimLog.error("invalid app name for assets cache: " + appName);
                            continue;
                        }
                        // 兼容之前老的code
                        oldVersionCompatible(appName);
                        String dirConfigPath = configPathForDir(appName);
                        String filesConfigPath = configPathForFiles(appName);
                        // After the loop below removes every entry equal to a cached one, this
                        // list holds only new or changed directories.
                        List<PathMd5> pathMd5s = new ArrayList<>(cacheAssets.getDirs());
                        // 1
                        List<PathMd5> cachePathMd5s = readPathMd5Cache(dirConfigPath, new TypeToken<List<PathMd5>>() {
                        }.getType());
                        if (cachePathMd5s == null) {
                            cachePathMd5s = new ArrayList<>();
                        }

                        Map<String/*文件夹路径*/, List<PathMd5>/*改文件夹下的所有文件集合*/>
                                cacheFilePathMd5s = readPathMd5Cache(filesConfigPath, new TypeToken
                                <Map<String, List<PathMd5>>>() {
                        }.getType());
                        if (cacheFilePathMd5s == null) {
                            cacheFilePathMd5s = new HashMap<>();
                        }
                        // need to check most cache config file dir diff.
                        Map<String, List<PathMd5>> validateDirAndFiles = new HashMap<>(cacheFilePathMd5s);
                        List<String> serverDirs = new ArrayList<>();
                        for (PathMd5 spm : cacheAssets.getDirs()) {
                            serverDirs.add(spm.getPath());
                        }
                        boolean dirRemoved = validateDirAndFiles.keySet().retainAll(serverDirs);
                        for (PathMd5 cpm : cachePathMd5s) {
                            pathMd5s.remove(cpm);
                        }

                        // there is no diff for dir,just read cache config and flush to memory
                        if (pathMd5s.isEmpty() && !validateDirAndFiles.isEmpty() && !dirRemoved) {

                            List<List<PathMd5>> cacheFilePathMd5MapList = new ArrayList<>(cacheFilePathMd5s.values());
                            // add folder version description
                            cacheFilePathMd5MapList.add(cacheAssets.getDirs());
                            // update memory cache
                            flushMemory(cacheAssets, cacheFilePathMd5MapList);
                            JimLog.debug(appName + "'s dir md5 not changed...just flush memory...");
                        } else {
                            JimLog.debug(appName + "'s dir md5 has changed ,just request for detail dirs..." +
                                    pathMd5s);
                            String listMd5Url = cacheAssets.getDomain() + cacheAssets.getQuery();
                            // An empty change list here means the cache was empty or a directory
                            // was dropped, so every server directory is refetched.
                            for (PathMd5 pm : pathMd5s.isEmpty() ? cacheAssets.getDirs() : pathMd5s) {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                String dir = pm.getPath();
                                List<PathMd5> newPathMd5 = mAssetsService.listPathMd5(listMd5Url, Collections
                                        .singletonList(dir));
                                // put returns the previous file list for the directory. Files in
                                // it that are absent from the new list are deleted from disk, and
                                // errors are ignored so one file cannot stop the scan.
                                List<PathMd5> oldPathMd5 = validateDirAndFiles.put(dir, newPathMd5);
                                if (oldPathMd5 != null && !oldPathMd5.isEmpty()) {
                                    for (PathMd5 opm : oldPathMd5) {
                                        if (!newPathMd5.contains(opm)) {
                                            try {
                                                File obsolete = new File(diskPath(appName) + opm.getPath());
                                                if (isInsideCache(obsolete)) {
                                                    FileUtils.forceDelete(obsolete);
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                }
                            }

                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            // dir.json is written only after files.json succeeds. Because dir.json
                            // drives the change check, a failed write makes the next run refetch
                            // instead of trusting stale file lists, and memory is not updated.
                            if (writePathMd5Cache(filesConfigPath, validateDirAndFiles) && writePathMd5Cache
                                    (dirConfigPath, cacheAssets.getDirs())) {
                                List<List<PathMd5>> cacheFilePathMd5MapList = new ArrayList<>(validateDirAndFiles
                                        .values());
                                cacheFilePathMd5MapList.add(cacheAssets.getDirs());
                                flushMemory(cacheAssets, cacheFilePathMd5MapList);
                            } else {
                                JimLog.error("can't cache path->md5 config file...");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                JimLog.error("Assets cache interceptor exception for initialize...", e);
            } finally {
                long timeDiff = System.currentTimeMillis() - startTime;
                JimLog.debug("AssetsCacheInterceptor initialize with time " + timeDiff + "ms");
            }
        });
    }

    /**
     * Flattens all lists into one path-to-md5 map, where a path listed twice keeps the md5 of the
     * later list, and registers the domain before installing the map.
     */
    private void flushMemory(H5CacheAssets cacheAssets, Collection<List<PathMd5>> cacheFilePathMd5s) {
        mDomainName.put(cacheAssets.getDomain(), cacheAssets.getName());
        Map<String, String> mPathMd5 = new HashMap<>();
        if (cacheFilePathMd5s != null) {
            for (List<PathMd5> pathMd5List : cacheFilePathMd5s) {
                for (PathMd5 pm : pathMd5List) {
                    mPathMd5.put(pm.getPath(), pm.getMd5());
                }
            }
        }
        mNamePathMd5.put(cacheAssets.getName(), mPathMd5);
    }

    /**
     * Returns null when the file is missing, blank or unparsable; errors are only logged, and
     * callers substitute empty collections.
     */
    private <T> T readPathMd5Cache(String configPath, Type type) {
        T ret = null;
        try {
            File configFile = new File(configPath);
            if (configFile.exists()) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try (BufferedSource source = Okio.buffer(Okio.source(configFile))) {
                    source.readAll(Okio.sink(outputStream));
                }
                String json = outputStream.toString();
                if (!Strings.isBlank(json)) {
                    ret = GsonUtils.toClass(json, type);
                }
            }
        } catch (Exception e) {
            JimLog.error("read readPathMd5Cache exception for config path " + configPath, e);
        }
        return ret;
    }

    /**
     * @param configPath 写到哪个文件
     * @param pms        写什么内容
     * @return true表示写成功
     */
    private boolean writePathMd5Cache(String configPath, Object pms) {
        // Null content writes nothing and still counts as success.
        boolean success = true;
        if (pms != null) {
            File mostCacheFile = new File(configPath);
            PrintWriter printWriter = null;
            FileOutputStream out = null;
            try {
                File parentConfig = mostCacheFile.getParentFile();
                if (parentConfig != null && !parentConfig.exists()) {
                    parentConfig.mkdirs();
                }
                String json = GsonUtils.toJson(pms);
                out = new FileOutputStream(mostCacheFile);
                printWriter = new PrintWriter(out);
                printWriter.write(json);
                printWriter.flush();
                if (printWriter.checkError()) {
                    throw new IOException("write error for " + configPath);
                }
            } catch (Exception e) {
                // A partly written file is deleted, so the next read finds no file and treats the
                // cache as empty instead of parsing truncated JSON.
                success = false;
                if (mostCacheFile.exists()) {
                    mostCacheFile.delete();
                }
                JimLog.error("writePathMd5Cache exception ,path is " + configPath, e);
            } finally {
                FileUtils.closeQuietly(printWriter, out);
            }
        }
        return success;
    }

    /**
     * 使用dir 作为目录
     */
    private String configPathForDir(String appName) {
        return diskPath(appName) + File.separator + "dir.json";
    }

    /**
     * files 表示文件夹下的所有文件
     */
    private String configPathForFiles(String appName) {
        return diskPath(appName) + File.separator + "files.json";
    }

    /**
     * Removes the root.json and descendants.json files of the older layout. The result reflects
     * only the last delete attempted, and initialize ignores it.
     */
    private boolean oldVersionCompatible(String appName) {
        boolean success = false;
        try {
            File root = new File(configPathForRoot(appName));
            File descendants = new File(configPathForDescendants(appName));
            if (root.exists()) {
                success = root.delete();
            }
            if (descendants.exists()) {
                success = descendants.delete();
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return success;
    }


    /**
     * 旧版本的应用配置路径，兼容需要
     */
    @Deprecated
    private String configPathForRoot(String appName) {
        return diskPath(appName) + File.separator + "root.json";
    }

    @Deprecated
    private String configPathForDescendants(String appName) {
        return diskPath(appName) + File.separator + "descendants.json";
    }

    private boolean isInsideCache(File file) {
        try {
            // Canonical paths resolve ".." segments and symlinks before the prefix check. The
            // appended separator stops a sibling such as "cacheX" from matching a base "cache",
            // and an IOException counts as outside.
            String base = new File(diskPath(null)).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null appName yields the cache root itself; otherwise the app's directory under it.
     */
    private String diskPath(String appName) {
        String path = mDiskService.genSharableDir(ResourceType.WebResCache);
        if (appName != null) {
            path = path + File.separator + appName;
        }
        return path;
    }

    @Override
    public String intercept(String url) {
        String path = null;
        Pair<String, String> initializeParam = interceptInitialize(url);
        if (initializeParam != null) {
            String localPath = initializeParam.first;
            String dlMd5 = initializeParam.second;
            // The download runs only when the local file is missing or did not match, and a
            // mismatched file has already been deleted by localSysIntercept. The result is null
            // when the URL is unknown or neither step yields a file with the expected md5.
            if (localPath != null && (localSysIntercept(localPath, dlMd5) || netIntercept(url, localPath, dlMd5))) {
                path = localPath;
            }
        }
        return path;
    }

    /**
     * @param url 资源文件的url
     * @return 包含了资源在本地的缓存路径以及资源的远程md5
     */
    private Pair<String, String> interceptInitialize(String url) {
        Pair<String, String> initializeParam = null;
        HttpUrl urlObj = HttpUrl.parse(url);
        if (urlObj != null) {
            String remoteMd5 = null;
            String app = null;
            Map<String, String> _domainName = this.mDomainName;
            // The first matching prefix in the map's iteration order decides the app.
            for (String domain : _domainName.keySet()) {
                if (!Strings.isBlank(domain) && url.startsWith(domain)) {
                    app = _domainName.get(domain);
                    break;
                }
            }
            // 拿到URL编码后的路径
            String path = urlObj.encodedPath();
            if (app != null) {
                Map<String, String> map = mNamePathMd5.get(app);
                if (map != null) {
                    remoteMd5 = map.get(path);
                }
            }
            if (remoteMd5 != null) {
                // The local file is the app directory plus the URL path; for example, root/app
                // plus /js/main.js gives root/app/js/main.js.
                String localPath = diskPath(app) + path;
                if (isInsideCache(new File(localPath))) {
                    initializeParam = new Pair<>(localPath, remoteMd5);
                }
            }
        }
        return initializeParam;
    }

    /**
     * 本地缓存系统拦截器，如果本地文件md5值可以匹配远程md5，则表示缓存有效
     */
    private boolean localSysIntercept(String localPath, String md5) {
        // A missing file returns false without side effects. An existing file whose md5 differs is
        // deleted so the download can take its place.
        boolean valid = false;
        File localFile = new File(localPath);
        if (localFile.exists()) {
            String localMd5 = MD5Util.getFileMd5WithNoException(localFile);
            if (localMd5 != null && localMd5.equalsIgnoreCase(md5)) {
                valid = true;
            } else {
                try {
                    FileUtils.forceDelete(localFile);
                } catch (Exception ignored) {
                }
            }
        }
        return valid;
    }

    /**
     * 网络文件拦截器
     *
     * @param url       请求的url
     * @param localPath 本地拦截的目标路径
     * @param md5       md5值
     */
    private boolean netIntercept(String url, String localPath, String md5) {
        File localFile = new File(localPath);
        try {
            // Downloads into the target's directory under a temporary name. The download replaces
            // the local file only if its md5 matches. Otherwise it is deleted and false is
            // returned.
            File temp = new GetRequest().url(url).disableLog().dlParams(new DlParams(localFile.getName(), false, localFile.getParent
                    ())).execute(new FileConverter() {
            });
            String md5File = MD5Util.getFileMd5WithNoException(temp);
            if (md5File != null && md5File.equalsIgnoreCase(md5)) {
                if (localFile.exists()) {
                    localFile.delete();
                }
                // The result is whether the rename succeeded, after the old file was removed.
                return temp.renameTo(localFile);
            } else {
                temp.delete();
            }
            // Reached only on an md5 mismatch, after the downloaded file has been deleted.
            JimLog.error("netIntercept error ,exceptedMd5 is " + md5 + ", real md5 is " + md5File);
        } catch (Exception e) {
            JimLog.error("Assets cache interceptor exception for url " + url + " , path is " +
                    localPath, e);
        }
        return false;
    }

    @Override
    public void recycle() {
        // Only an unfinished, uncancelled scan is interrupted, and the maps are cleared in every
        // case.
        if (mLastIntercept != null && !mLastIntercept.isCancelled() && !mLastIntercept.isDone()) {
            mLastIntercept.cancel(true);
            mLastIntercept = null;
        }
        mDomainName.clear();
        mNamePathMd5.clear();
    }
}
