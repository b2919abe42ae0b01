/*
 * Reads text from a path, a stream or a named raw resource into one String. All three go through
 * stream2Str, which always closes its reader and returns whatever was read before an IOException.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import android.content.Context;

import com.ixlaren.memobile.utils.io.IOUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 文件读取工具类
 */

public class RawUtils {

    /**
     * 读取外部文件
     */
    public static String readFile(String path, Charset charset) {
        // FileNotFoundException is an IOException, so a missing path returns "".
        try {
            return stream2Str(new FileInputStream(path), charset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String readFile(String path) {
        return readFile(path, Charset.forName("UTF-8"));
    }

    /**
     * 读取Inputstream,并转换成String字符串
     */
    public static String stream2Str(InputStream inputStream, Charset charset) {
        String str = "";
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(inputStream, charset));
            String temp;
            // readLine strips line terminators and the lines are joined with no separator, so a\nb
            // becomes ab.
            while ((temp = bf.readLine()) != null) {
                str += temp;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(bf);
        }
        return str;
    }

    public static String readRaw(Context context, String rawFileName) {
        // An unknown name resolves to id 0, and openRawResource then throws
        // Resources.NotFoundException, which this method does not catch.
        int id = ResUtils.getRawResource(context, rawFileName);
        InputStream inputStream = context.getResources().openRawResource(id);
        return stream2Str(inputStream, Charset.forName("UTF-8"));
    }
}
