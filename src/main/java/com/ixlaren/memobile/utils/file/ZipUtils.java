/*
 * Packs files and folders into a zip4j archive, optionally protected with standard zip encryption,
 * and returns the archive path. findDstPath turns a directory destination into a timestamped file
 * name and creates any missing parent folders. zip returns null when the source list is null or no
 * usable path comes back. Source paths that don't exist are skipped without notice, and zip4j
 * errors propagate to the caller.
 */
package com.ixlaren.memobile.utils.file;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

public class ZipUtils {

    /**
     * 压缩文件或文件夹为zip.
     *
     * @param srcFileOrDirPaths 需要打压缩包的源文件或文件夹.
     * @param dstDirOrFilePath  压缩包保存目录或文件. 传目录时以当前时间戳生成文件名
     * @param password          指定密码. 空密码 (null,或"") 来不指定任何密码.
     * @return 返回压缩后的文件路径，压缩失败时，返回null
     * @throws Exception 异常
     */
    @Nullable
    public static String zip(List<String> srcFileOrDirPaths, String dstDirOrFilePath,
                             @Nullable String password) throws Exception {
        String path = null;
        if (srcFileOrDirPaths == null) {
            return null;
        }
        path = findDstPath(dstDirOrFilePath);
        if (path == null) {
            return null;
        }
        ZipParameters parameters = new ZipParameters();
        //压缩文件时 压缩的级别 (普通)
        parameters.setCompressionLevel(5);
        //压缩的方式 (deflate)
        parameters.setCompressionMethod(8);
        //是否加密
        if (!TextUtils.isEmpty(password)) {
            parameters.setEncryptFiles(true);
            // 标准zip加密
            parameters.setEncryptionMethod(0);
            parameters.setPassword(password.toCharArray());
        }
        ZipFile zipFile = new ZipFile(path);
        for (String src : srcFileOrDirPaths) {
            File srcFile = new File(src);
            // Each path is checked on its own, so one missing source does not stop the rest.
            if (srcFile.exists()) {
                if (srcFile.isDirectory()) {//如果是文件夹
                    zipFile.addFolder(src, parameters);
                } else {
                    zipFile.addFile(srcFile, parameters);
                }
            }
        }
        // The path is returned whether or not any source existed.
        return path;
    }

    @Nullable
    private static String findDstPath(String dstPath) {
        String path = null;
        if (dstPath == null) {
            return null;
        }
        path = dstPath;
        File sdFile = new File(dstPath);
        // A destination counts as a directory if it already is one or ends with the separator. For
        // example, "out/" becomes "out/<currentTimeMillis>.log".
        if (sdFile.isDirectory() || dstPath.endsWith(File.separator)) {//如果是保存目录
            File file = new File(dstPath, System.currentTimeMillis() + ".log");
            path = file.getAbsolutePath();
        }
        File dstFile = new File(path);
        boolean hasDir = true;
        // A bare name such as "a.zip" has no parent, so no folders are made and the path is kept.
        if (dstFile.getParentFile() != null) {
            if (!dstFile.getParentFile().exists()) {
                hasDir = dstFile.getParentFile().mkdirs();
            }
        }
        // If mkdirs could not create the parent folders, the caller gets null instead of an
        // unusable path.
        if (!hasDir) {
            path = null;
        }
        return path;
    }
}
