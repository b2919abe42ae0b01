/*
 * Compares two version strings by number. compareVersion strips each one down to digits, dots and
 * '^', then splits it on dots. numCompare walks the shared segments as integers and, if they all
 * match, falls back to the segment count. The sign of the result orders the two versions.
 */
package com.ixlaren.nlb.utils;

public class CompareUtils {


    public static int compareVersion(String version1, String version2) {
        String regex = "[^0-9|^\\.]+|[|]+"; //所有除 数字、.、^ 的其他字符
        String newVersion1 = version1.replaceAll(regex, "");
        String newVersion2 = version2.replaceAll(regex, "");
        String regex1 = "\\."; //按 . 切割
        // String.split drops trailing empty pieces, so "1.2." becomes ["1","2"] and compares equal
        // to "1.2".
        String[] version1_num = newVersion1.split(regex1);
        String[] version2_num = newVersion2.split(regex1);
        return numCompare(version1_num, version2_num);
    }
    /**
     * Returns the raw difference of the first unequal pair, not just -1 or 1: "1.5" against "1.2"
     * gives 3. When every shared segment matches, the array with more segments wins: "1.2.0"
     * against "1.2" gives 1.
     */
    private static int numCompare(String[] version1_num, String[] version2_num) {
        // Whatever its name, this holds the shorter array, so indexing both arrays below stays in
        // bounds.
        String[] hasMore = null; //位数较少的一边
        String s1;
        String s2;
        int retNum;

        final int IS_ALL_EQUAL = 0;
        final int V1_SHORT =-1;
        final int V2_SHORT = 1;
        int flag = IS_ALL_EQUAL;
        if(version1_num.length == version2_num.length){
            hasMore = version1_num;
        }else if(version1_num.length > version2_num.length){
            hasMore = version2_num;
            flag = V2_SHORT;
        }else{
            hasMore = version1_num;
            flag = V1_SHORT;
        }
        for(int i = 0;i< hasMore.length ;i++){
            s1 = version1_num[i];
            s2 = version2_num[i];
            // Segments compare as plain numbers: "1.10" vs "1.9" compares 10
            // with 9, giving 1.
            // A segment left empty after stripping, such as from "1..2", makes parseInt throw
            // NumberFormatException.
            int s1_int = Integer.parseInt(s1);;
            int s2_int = Integer.parseInt(s2);;
            retNum = s1_int - s2_int;
            if( retNum != 0 ){
                return retNum;
            }
        }
        // Only reached when every shared segment is equal.
        return flag;
    }
}
