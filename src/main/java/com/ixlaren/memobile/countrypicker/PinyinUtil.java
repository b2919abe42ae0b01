/*
 * Wraps the pinyin conversion of a string so that callers never get an Exception from it.
 */
package com.ixlaren.memobile.countrypicker;

import com.ixlaren.memobile.utils.pinyin.PinYinUtils;

public class PinyinUtil {

    public static String getPingYin(String inputString) {
        // Starts empty, so any exception from the conversion yields an empty string instead of
        // propagating.
        String pinYinOfWord = "";
        try {
            pinYinOfWord = PinYinUtils.getPinYinOfWord(inputString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinYinOfWord;
    }
}
