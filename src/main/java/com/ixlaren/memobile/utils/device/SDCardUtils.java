package com.ixlaren.memobile.utils.device;

import android.os.Environment;
import android.os.StatFs;

/**
 * The external storage's size.
 */
public class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The total bytes of the external storage; 0 when it is not mounted.
     */
    public static long getSDCardAllSize() {
        if (!isSDCardEnable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /**
     * The free bytes of the external storage; 0 when it is not mounted.
     */
    public static long getSDCardFreeSize() {
        if (!isSDCardEnable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
