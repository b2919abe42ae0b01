/*
 * Looks up a path on disk and returns its file name, byte length, extension and MD5 digest in a
 * string-keyed map; a missing path yields an empty map rather than an error.
 */
package com.ixlaren.resource.utils;

import com.ixlaren.common.util.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件信息解析工具类
 */
public class FileInfoUtils {

    /**
     * 解析文件的名称、大小、类型和md5值
     * @param filePath 文件路径
     * @return 返回解析后的文件信息,文件不存在时为空
     */
    public static Map<String,Object> parseFile(String filePath){

        Map<String,Object> request = new HashMap<>();

        File file = new File(filePath);

        if(file.exists()) {

            String fileName = file.getName();
            long fileLength = file.length();
            int index = fileName.lastIndexOf(".");
            // A name with no dot gets "temp"; for "a.tar.gz" the last dot is used, giving "gz".
            String fileExt = "temp";

            if (index != -1) {
                fileExt = fileName.substring(index + 1);
            }

            request.put("fileName", fileName);
            request.put("length", fileLength);
            request.put("fileType", fileExt);
            request.put("md5", MD5Util.getFileMd5WithNoException(file));
        }

        return request;


    }



}
