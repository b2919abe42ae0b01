package com.ixlaren.memobile.view.listview.sidebar.util;

import com.ixlaren.memobile.utils.pinyin.PinYinUtils;

import java.util.Locale;

/**
 * Pinyin of names for sorting and searching: the whole pinyin, the initials, and the text with its
 * Chinese characters turned into pinyin.
 */
public class PinyinUtils {

    private static final PinyinUtils INSTANCE = new PinyinUtils();

    private PinyinUtils() {
    }

    public static PinyinUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The whole pinyin, lower case, without tones ("张三" gives "zhangsan"); other characters stay.
     */
    public String getSelling(String chs) {
        return chs == null ? "" : PinYinUtils.getPinYinOfWord(chs).toLowerCase(Locale.ROOT);
    }

    /**
     * The initials, lower case ("张三" gives "zs"); letters and digits stay.
     */
    public String getShortPY(String chs) {
        return chs == null ? "" : PinYinUtils.getFirstPinYinOfWord(chs).toLowerCase(Locale.ROOT);
    }

    /**
     * The text with its Chinese characters as pinyin, for sorting under its first letter; a blank
     * text gives "#".
     */
    public String getComfiredCharacter(String chs) {
        String pinyin = chs == null ? "" : PinYinUtils.getPinYinOfWord(chs).trim();
        return pinyin.isEmpty() ? "#" : pinyin;
    }
}
