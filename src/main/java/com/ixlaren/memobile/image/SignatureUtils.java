/*
 * Builds a change signature for a file from its name, modification time and length, such as
 * "a.jpg_123_2048"; any change of time or size gives a new string.
 */
package com.ixlaren.memobile.image;

import android.text.TextUtils;

import java.io.File;

public class SignatureUtils {
    public static String signature(String filePath) {
        StringBuilder sb = new StringBuilder();
        // An empty path and a missing file both give the same "0_0_0".
        if (TextUtils.isEmpty(filePath)) {
            return "0_0_0";
        }
        File file = new File(filePath);
        if (file.exists()) {
            sb.append(file.getName());
            sb.append("_");
            sb.append(file.lastModified());
            sb.append("_");
            sb.append(file.length());
            return sb.toString();
        }
        else {
            return "0_0_0";
        }
    }
}
