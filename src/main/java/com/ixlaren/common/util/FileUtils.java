package com.ixlaren.common.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 依次关闭,忽略异常和null
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * 删除文件或目录(递归),失败时抛出IOException
     */
    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else {
            boolean existed = file.exists();
            if (!file.delete() && existed) {
                throw new IOException("Unable to delete file: " + file);
            }
        }
    }

    /**
     * 递归删除目录
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                forceDelete(file);
            }
        }
        if (!directory.delete()) {
            throw new IOException("Unable to delete directory " + directory);
        }
    }

    public static boolean deleteDirectoryNoException(File directory) {
        try {
            deleteDirectory(directory);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除文件或目录,不抛异常
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        try {
            forceDelete(file);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 目录下(递归)符合filter的文件,目录不存在时返回空列表
     */
    public static List<File> listFile(String dir, FileFilter filter) {
        List<File> result = new ArrayList<File>();
        if (dir != null) {
            collect(new File(dir), filter, result);
        }
        return result;
    }

    private static void collect(File dir, FileFilter filter, List<File> result) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, filter, result);
            } else if (filter == null || filter.accept(file)) {
                result.add(file);
            }
        }
    }

    /**
     * 文件后缀(不含点),没有后缀时返回空串
     */
    public static String getFileSuffix(String fileName) {
        return getNamePair(fileName, false)[1];
    }

    public static String[] getNamePair(String fileName) {
        return getNamePair(fileName, false);
    }

    /**
     * 把文件名拆为[名称, 后缀]
     *
     * @param withDot 后缀是否带点
     */
    public static String[] getNamePair(String fileName, boolean withDot) {
        if (fileName == null) {
            return new String[]{null, ""};
        }
        int index = fileName.lastIndexOf('.');
        if (index <= 0 || index == fileName.length() - 1) {
            return new String[]{fileName, ""};
        }
        return new String[]{fileName.substring(0, index),
                withDot ? fileName.substring(index) : fileName.substring(index + 1)};
    }

    /**
     * 把file改名为newName加上原来的后缀,失败时返回原文件
     */
    public static File renameExcludeExt(File file, String newName) {
        String[] pair = getNamePair(file.getName(), true);
        File dest = new File(file.getParentFile(), newName + pair[1]);
        if (dest.equals(file)) {
            return file;
        }
        if (dest.exists()) {
            dest.delete();
        }
        return file.renameTo(dest) ? dest : file;
    }

    /**
     * dir下不重名的文件名,重名时加(1)、(2)...
     */
    public static String noneDuplicatedNameInPath(String dir, String name) {
        if (!new File(dir, name).exists()) {
            return name;
        }
        String[] pair = getNamePair(name, true);
        int i = 1;
        String candidate;
        do {
            candidate = pair[0] + "(" + i++ + ")" + pair[1];
        } while (new File(dir, candidate).exists());
        return candidate;
    }

    /**
     * dir中可以放file的文件名:从name开始,重名时加(1)、(2)...;
     * 遇到内容相同(长度与md5相同,或就是file本身)的已有文件时返回它的名字且second为true,
     * 否则返回第一个不存在的名字且second为false.
     * With alwaysCopy the caller copies to the name given, so it is always a free one (never file itself).
     */
    public static Pair<String, Boolean> noneDuplicatedFileInPath(File file, String name, String dir, boolean alwaysCopy) {
        String[] pair = getNamePair(name, true);
        String candidate = name;
        int i = 1;
        while (true) {
            File target = new File(dir, candidate);
            if (!target.exists()) {
                return Pair.create(candidate, Boolean.FALSE);
            }
            if (!alwaysCopy && sameContent(file, target)) {
                return Pair.create(candidate, Boolean.TRUE);
            }
            candidate = pair[0] + "(" + i++ + ")" + pair[1];
        }
    }

    private static boolean sameContent(File a, File b) {
        try {
            if (a.getCanonicalFile().equals(b.getCanonicalFile())) {
                return true;
            }
        } catch (IOException ignore) {
        }
        if (!a.isFile() || !b.isFile() || a.length() != b.length()) {
            return false;
        }
        String md5 = MD5Util.getFileMd5WithNoException(a);
        return md5 != null && md5.equals(MD5Util.getFileMd5WithNoException(b));
    }
}
