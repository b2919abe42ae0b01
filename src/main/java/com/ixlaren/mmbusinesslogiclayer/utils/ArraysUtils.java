/*
 * Compares the sizes of two lists or two arrays, counting null as size -1, so two nulls match but
 * null never matches an empty one.
 */
package com.ixlaren.mmbusinesslogiclayer.utils;

import java.util.List;

public class ArraysUtils {

    /**
     * 数组长度是否相等
     */
    public static boolean isArrayLengthEqual(List<?> fList, List<?> sList) {
        int fSize = fList == null ? -1 : fList.size();
        int sSize = sList == null ? -1 : sList.size();

        return fSize == sSize;
    }

    public static boolean isArrayLengthEqual(String[] fList, String[] sList) {
        int fSize = fList == null ? -1 : fList.length;
        int sSize = sList == null ? -1 : sList.length;

        return fSize == sSize;
    }
}
