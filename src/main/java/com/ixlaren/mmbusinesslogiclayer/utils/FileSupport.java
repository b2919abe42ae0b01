/*
 * Provides file operations rooted at a directory resolved once, when the lazily created singleton
 * is first requested. That directory sits under the app's base directory, or in a private app
 * directory when a boolean resource asks for it. Static helpers copy, zip, measure, delete and
 * hash files. Every copy2ResourceType overload ends in the synchronized eight-argument version,
 * which asks a helper for a non-duplicated name in the resource-type directory and skips the copy
 * when the file is reported present, unless alwaysCopy is set. Image compression wraps one Rx task
 * per path and falls back to that copy when compression fails or returns the input file.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import com.ixlaren.api.ActionListener;
import com.ixlaren.common.util.MD5Util;
import com.ixlaren.common.util.Pair;
import com.ixlaren.memobile.utils.file.FileUtils;
import com.ixlaren.memobile.utils.log.VLogger;
import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.PathManager;
import com.ixlaren.mmbusinesslogiclayer.http.SimpleFileInfo;
import com.ixlaren.mmbusinesslogiclayer.http.ex.BizException;
import com.ixlaren.persistencelayer.http.rx.RxSchedulers;
import com.ixlaren.resource.ResourceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.functions.Action1;
import rx.functions.FuncN;
import rx.Observable;

/**
 * <p>基于{@link com.ixlaren.mmbusinesslogiclayer.PathManager}的文件操作支持</p>
 */
public class FileSupport {
    /**
     * Created lazily by get(); its constructor resolves both roots once, so later resource changes
     * are not picked up.
     */
    private static volatile FileSupport sInstance;
    /**
     * Directory where files actually go: equals mVisibleRoot unless the protected bool resource is
     * true, in which case it is a private app directory.
     */
    private String mRoot;
    //可见的根目录
    private String mVisibleRoot;
    //根目录是否隐藏到沙盒中
    private static final String DISK_PROTECTED_RES_NAME = "DISK_PROTECTED";
    /**
     * Name of a string resource giving the root folder name; "memobile" is used when the lookup
     * fails.
     */
    private static final String DISK_RES_NAME = "DISK_NAME";

    private FileSupport() {
        initPath();
    }

    /**
     * The first call runs initPath through the constructor, so MMClient.get().app() must already
     * return a Context at that point.
     */
    public static FileSupport get() {
        if (sInstance == null) {
            sInstance = new FileSupport();
        }
        return sInstance;
    }

    public String getRootDir() {
        return mRoot;
    }

    public String getVisibleRootDir() {
        return mVisibleRoot;
    }

    /**
     * <p>首先判断根目录是否需要加密存储到沙盒中 得到对应的根目录</p>
     */
    private void initPath() {
        Context context = MMClient.get().app();
        String resDiskName = ResUtils.getResStr(context, DISK_RES_NAME, "memobile");

        // For example, a base dir of /x and a folder name of memobile give a visible root of
        // /x/memobile.
        File baseDir = FileUtils.getRootDir(context);
        String visibleRoot = baseDir.getAbsolutePath() + File.separator + resDiskName;
        boolean conceal2Sandbox = ResUtils.getBoolRes(context, DISK_PROTECTED_RES_NAME, false);
        String root = visibleRoot;
        if (conceal2Sandbox) {
            // Context.getDir creates the directory under the app's private data if it does not
            // exist, named after the same resource string.
            File diskDir = context.getDir(resDiskName, Context.MODE_PRIVATE);
            root = diskDir.getAbsolutePath();
        }

        mRoot = root;
        mVisibleRoot = visibleRoot;
    }

    /**
     * 拷贝{@param from}到{@param dir}
     */
    public static void copy2Dir(File from, File dir) throws Exception {
        // The dir argument is the parent that receives from under its own name. For example,
        // copy2Dir(/a/pics, /b) recurses with (/a/pics/x.jpg, /b/pics), which creates /b/pics and
        // copies to /b/pics/x.jpg, while the outer call only creates /b and returns. An empty
        // source directory therefore creates only dir, not dir/name.
        String dirName = from.getName();
        //源为目录而目标为文件时，不处理
        if (from.isDirectory() && dir.isFile()) {
            return;
        }
        if (from.isDirectory()) {
            //存在子目录情况
            File[] tempFiles = from.listFiles();
            if (tempFiles != null && tempFiles.length > 0) {
                for (File fromChildFile : tempFiles) {
                    copy2Dir(fromChildFile, new File(dir, dirName));
                }
            }
        }

        // Runs for directories as well, after their children, so the target parent exists even
        // when the source directory had no children.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File oldFile = new File(from.getAbsolutePath());
        File newFile = new File(dir.getAbsolutePath() + File.separator + dirName);
        if (oldFile.isDirectory()) {
            return;
        }

        copyFile2File(oldFile, newFile);
    }

    /**
     * copy一个文件到另外一个
     *
     * @return 文件大小
     */
    public static long copyFile2File(File from, File to, boolean deleteSource) throws Exception {
        // Returns the number of bytes copied, or 0 without touching anything when either argument
        // is null or the source does not exist. The parent of the target is created first. The
        // target is written from its start, replacing any earlier content. Both streams are closed
        // in finally blocks, sink before source.
        if (from != null && to != null && from.exists()) {

            File pFile = to.getParentFile();
            if (pFile != null && !pFile.exists()) {
                pFile.mkdirs();
            }
            BufferedSource source = Okio.buffer(Okio.source(from));
            long total;
            try {
                Sink sink = Okio.sink(to);
                try {
                    total = source.readAll(sink);
                } finally {
                    sink.close();
                }
            } finally {
                source.close();
            }
            // Reached only after readAll returned, so a failed copy throws before the source can
            // be deleted.
            if (deleteSource) {
                from.delete();
            }
            return total;
        }
        return 0;
    }

    public static void zip(String zipFilePath, List<String> files) throws IOException {
        // A null or empty list returns without creating the zip file. Each existing file becomes a
        // flat entry named by its file name only, so the directory structure is dropped. Two paths
        // with the same file name make putNextEntry throw a ZipException for the duplicate entry.
        if (files != null && !files.isEmpty()) {
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(new File(zipFilePath)));
            try {
                for (String filePath : files) {
                    File file = new File(filePath);
                    String fileName = file.getName();
                    //跳过不存在的文件以及含有"../"的文件名
                    boolean isLegalFile = file.exists() && !fileName.contains("../");
                    if (!isLegalFile) {
                        continue;
                    }
                    ZipEntry entry = new ZipEntry(fileName);
                    zipOutputStream.putNextEntry(entry);
                    BufferedSource source = Okio.buffer(Okio.source(file));
                    try {
                        // The sink wrapper is not closed, because closing it would close the zip
                        // stream before the later entries; the next putNextEntry closes the
                        // current entry.
                        source.readAll(Okio.sink(zipOutputStream));
                    } finally {
                        source.close();
                    }
                }
            } finally {
                zipOutputStream.close();
            }
        }
    }

    public static long copyFile2File(File from, File to) throws Exception {
        // Keeps the source file.
        return copyFile2File(from, to, false);
    }

    /**
     * copy到指定文件
     */
    public static Observable<File> rxCopyFile2File(final File from, final File to) {
        // Nothing is copied until subscription, and the copy runs on the subscribing scheduler. It
        // emits to even when copyFile2File returned 0 because the source was missing.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                copyFile2File(from, to);
                return to;
            }
        });
    }

    /**
     * copy到指定文件
     */
    public static void copyFile2File(File from, File to, final ActionListener<File> listener) {
        // Scheduled through RxSchedulers.io2Main. The listener receives the target file on success
        // or the throwable on failure, and a null listener discards both.
        rxCopyFile2File(from, to).compose(RxSchedulers.<File>io2Main())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        if (listener != null) {
                            listener.onResponse(file);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (listener != null) {
                            listener.onFailure(throwable);
                        }
                    }
                });
    }

    /**
     * 解析
     *
     * @return 名称，后缀名以及文件长度
     */
    @Nullable
    public static SimpleFileInfo parseFile(String filePath, String defaultExt) {
        // Returns null when the path is null or the file does not exist.
        SimpleFileInfo fileInfo = null;
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {

                fileInfo = new SimpleFileInfo();
                String fileName = file.getName();
                long length = file.length();

                int exIndex = fileName.lastIndexOf(".");
                // defaultExt is used only when the file name has no dot; a null defaultExt becomes "".
                // For example, /a/photo.jpg gives type jpg.
                String fileType = defaultExt == null ? "" : defaultExt;
                // The extension is taken after the last dot, so archive.tar.gz gives gz and a name
                // ending in a dot gives an empty type.
                if (exIndex != -1) {
                    fileType = fileName.substring(exIndex + 1);
                }
                fileInfo.setFileName(fileName);
                fileInfo.setFileType(fileType);
                fileInfo.setLength(length);
            }
        }
        return fileInfo;
    }

    /**
     * 强制获取文件md5
     */
    @Nullable
    public static String force2getFileMd5(String path) {

        // Delegates to MD5Util's non-throwing variant, so its result for a missing file depends on
        // that helper.
        if (path == null) {
            return null;
        }
        File file = new File(path);
        String expectMd5 = MD5Util.getFileMd5WithNoException(file);
        return expectMd5;
    }

    /**
     * 以URL的MD5作为文件名，返回应用files目录下对应的文件
     */
    public static File getMemoryUrlFile(Context context, String url) {
        // The same URL always maps to the same file name. Only the directory is created; the file
        // itself is not.
        String temFileName = StringUtils.toMD5(url);
        String picDir = context.getFilesDir().getAbsolutePath();
        File picDirFile = new File(picDir);
        if (!picDirFile.exists()) {
            picDirFile.mkdirs();
        }
        File tempFile = new File(picDirFile, temFileName);
        return tempFile;
    }

    /**
     * 判断某文件是否在指定目录下
     *
     * @param fileAbsPath        需要判断的文件
     * @param parentDirAbsFolder 这个是目标目录
     */
    public static boolean isInPresentDir(String fileAbsPath, String parentDirAbsFolder) {
        // Only a direct child counts, because the file's parent path is compared by exact string
        // equality: /a/b/c.txt is in /a/b but not in /a, and a trailing separator on the folder
        // argument never matches. The file must also exist.
        boolean result = false;
        if (TextUtils.isEmpty(fileAbsPath) || TextUtils.isEmpty(parentDirAbsFolder)) {
            return result;
        }
        File from = new File(fileAbsPath);
        if (from.exists()) {
            File fromParent = from.getParentFile();
            if (fromParent != null) {
                result = fromParent.getAbsolutePath().equals(parentDirAbsFolder);
            }
        }
        return result;
    }

    /**
     * 删除某个文件或者文件夹
     */
    public static void deleteFileOrDir(String path) {
        // Depth first: children go before their directory, since File.delete does not remove a
        // directory that still has entries.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File target = new File(path);
        if (target.exists()) {
            if (target.isDirectory()) {
                File[] files = target.listFiles();
                if (files != null) {
                    for (File file : files) {
                        deleteFileOrDir(file.getAbsolutePath());
                    }
                }
            }
            target.delete();
        }
    }

    /**
     * 获取指定路径下文件总长度
     */
    public static long getFileLength(String fileOrDirPath) {
        // The map acts as an accumulator under the key "length" across the recursion; an empty
        // path, a missing path or only empty directories give 0.
        Map<String, Long> valCache = new HashMap<>();
        getFileLength(fileOrDirPath, valCache);
        Long length = valCache.get("length");
        return length == null ? 0L : length;
    }

    /**
     * 获取指定路径下文件总长度
     */
    private static void getFileLength(String fileOrDirPath, Map<String, Long> valCache) {
        if (TextUtils.isEmpty(fileOrDirPath)) {
            return;
        }
        File target = new File(fileOrDirPath);
        if (target.exists()) {
            if (target.isDirectory()) {
                File[] files = target.listFiles();
                if (files != null) {
                    for (File file : files) {
                        getFileLength(file.getAbsolutePath(), valCache);
                    }
                }
            } else {
                // Only regular files add their length; directories contribute nothing themselves.
                Long len = valCache.get("length");
                len = len == null ? 0L : len;
                len = len + target.length();
                valCache.put("length", len);
            }

        }
    }

    /**
     * 先对文件名做的md5，然后在这基础上拼接上文件后缀名
     */
    @Nullable
    public static String md5FileName(String fileName) {

        // pair[1] is appended unchanged after the hash of pair[0], so any separator in the result
        // comes from getNamePair.
        String[] pair = com.ixlaren.common.util.FileUtils.getNamePair(fileName);
        String fileNameWithoutPostfix = pair[0];
        String fileExtention = pair[1];
        String md5Name = StringUtils.toMD5(fileNameWithoutPostfix);
        return md5Name + fileExtention;
    }


    /**
     * <p>
     * 将{@param file}拷贝到{@param resourceType}指定的目录
     * <p>
     * <p>
     * 如果指定路径下已经存在相同的文件则将不再copy
     * 只是简单的进行Copy，不做压缩
     *
     * @param resourceType {@link com.ixlaren.resource.ResourceType}
     * @param file         原始文件
     * @return 复制后的文件
     */
    public static File copy2ResourceType(File file,
                                         ResourceType resourceType) throws Exception {
        // No hashing, no deletion, not a thumbnail, and the copy is skipped when the helper
        // reports the file as already present.
        return copy2ResourceType(file, resourceType, false, false, false);
    }

    /**
     * 指定后缀名称
     */
    public static File copy2ResourceType(File file,
                                         ResourceType resourceType,
                                         String extension) throws Exception {

        // Forces the copy every time and makes the name end in the given extension.
        return copy2ResourceType(file, resourceType,
                false, false, false, null, extension, true);
    }

    /**
     * Like the overload above, but the caller decides whether an existing file is copied over.
     */
    public static File copy2ResourceType(File file,
                                         ResourceType resourceType,
                                         String extension,
                                         boolean forceCopy) throws Exception {

        return copy2ResourceType(file, resourceType,
                false, false, false, null, extension, forceCopy);
    }


    public static File copy2ResourceType(File file,
                                         ResourceType resourceType,
                                         boolean md5FileName) throws Exception {
        // Lets the caller choose name hashing; the source is kept and an existing file is reused.
        return copy2ResourceType(file, resourceType, md5FileName, false, false);
    }

    /**
     * 将{@param file}对应的文件拷贝到制定的类别中去:
     *
     * @param file         当前需要操作的文件
     * @param resourceType {@link ResourceType}
     * @param md5FileName  是否对文件名MD5处理
     * @param deleteSource 是否在拷贝之后删除{@param file}
     * @param forceCopy    存在性判断，存在是否强制拷贝
     */
    public static File copy2ResourceType(File file,
                                         ResourceType resourceType,
                                         final boolean md5FileName,
                                         final boolean deleteSource, boolean forceCopy) throws Exception {
        // Passes isThumbnail as false, so the non-thumbnail directory of the resource type is
        // used.
        return copy2ResourceType(file, resourceType, md5FileName, deleteSource, false, forceCopy);
    }

    public static File copy2ResourceType(File file,
                                         ResourceType resourceType,
                                         final boolean md5FileName,
                                         final boolean deleteSource,
                                         boolean isThumbnail, boolean forceCopy) throws Exception {
        return copy2ResourceType(file, resourceType, md5FileName, deleteSource, isThumbnail, null, null, forceCopy);
    }

    /**
     * 对文件名称后缀进行检测
     */
    public static String checkFileExt(String fileName, String fileExt) {
        // An empty name or extension returns fileName unchanged. Otherwise, if getNamePair splits
        // a.png into a and png, passing jpg yields a.jpg, while passing png leaves a.png as it is.
        String result = fileName;
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileExt)) {
            String[] splitFileWithExt = com.ixlaren.common.util.FileUtils.getNamePair(result, false);
            if (!TextUtils.equals(fileExt, splitFileWithExt[1])) {
                result = splitFileWithExt[0] + "." + fileExt;
            }

        }
        return result;
    }

    /**
     * 将{@param file}对应的文件拷贝到制定的类别中去
     *
     * @param file         当前需要操作的文件
     * @param resourceType {@link ResourceType}
     * @param md5FileName  是否对文件名MD5处理
     * @param deleteSource 是否在拷贝之后删除{@param file}
     * @param isThumbnail  是否缩略图
     * @param alwaysCopy 是否总是拷贝
     */
    public static synchronized File copy2ResourceType(File file,
                                                      ResourceType resourceType,
                                                      final boolean md5FileName,
                                                      final boolean deleteSource,
                                                      boolean isThumbnail, @Nullable String fileName, @Nullable String fileExt, boolean alwaysCopy) throws Exception {
        // Synchronized on the class, so two callers cannot both take the same free name between
        // the duplicate check and the copy. The directory depends on the resource type and the
        // thumbnail flag; fileName, when given, replaces the source name before its extension is
        // checked.
        String dir = PathManager.get().getDirByResType(resourceType, isThumbnail);
        String copyFileName = file.getName();
        if (!TextUtils.isEmpty(fileName)) {
            copyFileName = fileName;
        }//合法化后缀
        copyFileName = checkFileExt(copyFileName, fileExt);
        //检查文件的唯一性
        File result = new File(file.getParent(), copyFileName);
        // result is built in the source's folder only to obtain the checked name; it is reassigned
        // in both branches below.
        String srcFileName = result.getName();
        // pair.first is the name to use inside dir and pair.second says whether that file counts
        // as already present. Both come from the helper, which also receives alwaysCopy.
        Pair<String, Boolean> pair = com.ixlaren.common.util.FileUtils.noneDuplicatedFileInPath(file, srcFileName, dir, alwaysCopy);
        srcFileName = pair.first;
        boolean exist = pair.second;
        //检查本地缓存是否存在
        if (!exist || alwaysCopy) {
            //拷贝源文件，按需做md5处理
            srcFileName = md5FileName ? md5FileName(srcFileName) : srcFileName;
            String target = dir + File.separator + srcFileName;
            File targetFile = new File(target);
            // deleteSource applies only in this branch; when an existing file is reused, the
            // source stays in place.
            copyFile2File(file, targetFile, deleteSource);
            result = targetFile;
        } else {
            //已存在则直接使用目标目录下的文件
            result = new File(dir, srcFileName);
        }

        return result;
    }

    /**
     * Pairs each input image with its result; compressedFile stays null until the task for that
     * path has run.
     */
    public static class CompressInfo {
        public File originalFile;
        public File compressedFile;
    }

    /**
     * 压缩，支持单个以及多个
     */

    public static Observable<List<CompressInfo>> compressAndCopyImg(List<String> compressList,
                                                             final ResourceType
                                                                     curResType,
                                                             final boolean alwaysCopy) {
        List<Observable<CompressInfo>> compresseTasks = new ArrayList<>();
        for (String path : compressList) {
            // A fresh instance per path is captured by its callable, so tasks never share results.
            final CompressInfo compressInfo = new CompressInfo();
            if (path != null && new File(path).exists()) {
                final File originalFile = new File(path);
                compressInfo.originalFile = originalFile;
                compresseTasks.add(Observable.fromCallable(new Callable<CompressInfo>() {
                    //如果压缩失败直接复制到文件夹
                    @Override
                    public CompressInfo call() throws Exception {
                        compressInfo.compressedFile = imgCompressOperation(
                                originalFile.getAbsolutePath(), curResType, null, alwaysCopy);

                        return compressInfo;
                    }
                }));
            } else {
                // An invalid path still gets a task, so its failure surfaces as a BizException
                // through the zipped Observable instead of being silently dropped.
                compresseTasks.add(Observable.fromCallable(new Callable<CompressInfo>() {
                    @Override
                    public CompressInfo call() throws Exception {
                        throw new BizException("所选文件路径为空或者文件不存在！！！");
                    }
                }));
            }
        }
        // zip emits once, after every task has produced a value, with results in task order, so
        // index i matches compressList index i; any failing task errors the whole Observable. No
        // scheduler is applied here, so the tasks run on whatever thread subscribes unless the
        // caller adds one.
        return Observable.zip(compresseTasks, new FuncN<List<CompressInfo>>() {
            @Override
            public List<CompressInfo> call(Object... args) {
                List<CompressInfo> result = new ArrayList<>(args.length);
                for (Object obj : args) {
                    result.add((CompressInfo) obj);
                }
                return result;
            }
        });
    }

    /**
     * 压缩图片到资源目录，压缩失败或未压缩时直接拷贝
     */
    public static File imgCompressOperation(String picPath, ResourceType resType, String extension, boolean alwaysCopy) throws Exception {
        // Compresses into the resource type's non-thumbnail directory. Any Throwable from
        // compression falls back to copy2ResourceType with the same extension and alwaysCopy.
        String tarDir = PathManager.get().getDirByResType(resType, false);
        File oldFile = new File(picPath);
        File result;
        try {
            result = CompressUtils.compress(oldFile, new File(tarDir), extension);
            if (oldFile.equals(result)) {
                // Getting the input file back is treated as no compression; throwing routes it
                // into the copy fallback below.
                throw new Exception("#compress,compress==old,just copy...");
            }
        } catch (Throwable e) {
            VLogger.e(e, "#imgCompressOperation,ex!");
            result = FileSupport.copy2ResourceType(oldFile, resType, extension, alwaysCopy);
        }
        return result;
    }
}
