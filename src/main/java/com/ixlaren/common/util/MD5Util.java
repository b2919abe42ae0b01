package com.ixlaren.common.util;

import com.ixlaren.common.log.JimLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具,结果为32位小写十六进制
 */
public final class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util() {
    }

    private static String hex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(chars);
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 字符串(UTF-8)的md5
     */
    public static String MD5(String source) {
        return hex(digest().digest(source.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 字符串的md5,source为null或计算失败时返回defaultValue
     */
    public static String MD5(String source, String defaultValue) {
        try {
            return source == null ? defaultValue : MD5(source);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 文件内容的md5
     */
    public static String getFileMd5(File file) throws IOException {
        MessageDigest md = digest();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return hex(md.digest());
    }

    /**
     * 文件内容的md5,文件不存在或读取失败时返回null
     */
    public static String getFileMd5WithNoException(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return getFileMd5(file);
        } catch (Exception e) {
            JimLog.error("md5 of file failed: " + file, e);
            return null;
        }
    }
}
