/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j, either as full syllables or as
 * initial letters, always taking the first reading a character has.
 */
package com.ixlaren.memobile.utils.pinyin;

import com.ixlaren.memobile.utils.string.StringUtils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音获取工具类
 *
 */
public class PinYinUtils {

    /**
     * 根据汉语词语获得该词语的拼音.<br/>
     * <b>注意：</b>无法直接判断多音字.<br/>
     * <b>原理：</b>根据每个汉字的拼音得到词语的拼音.<br/>
     */
    public static String getPinYinOfWord(String word) {

        // 根据需要设置输出拼音中的各项参数
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü vowel as the letter v.
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        char word_array[] = word.trim().toCharArray();
        String output = "";
        try {
            for (char c : word_array) {
                // Only characters in U+4E00–U+9FA5 are converted; everything else, including
                // spaces inside the trimmed word, is copied as is, e.g. "中a" gives "zhonga".
                if (java.lang.String.valueOf(c).matches("[\\u4E00-\\u9FA5]+")) {// 是不是中文字集
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(c,
                            outputFormat);
                    // Syllables are joined with no separator, and index 0 picks the first of
                    // several readings.
                    output += temp[0];
                } else {
                    output += Character.toString(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e1) {
            // On a bad format combination, the text converted so far is returned.
            e1.printStackTrace();
        }
        return output;
    }

    /**
     * 得到输入字符串中中文的首字母，非中文的字母和数字保留 <b>注意：</b> 无法处理多音字<br/>
     */
    public static String getFirstPinYinOfWord(String input) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = input.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char curchar : arr) {
            // Any char above 128 goes to pinyin4j; when it has no reading, the array is null and
            // the char is dropped.
            if (curchar > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar,
                            defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curchar);
            }
        }
        // Removing non-word characters drops the spaces and punctuation kept by the ASCII branch,
        // so "中 国!" becomes "zg".
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 取{@link #getFirstPinYinOfWord(String)}结果的第一个字符，结果为空时返回空字符串<br/>
     * <b>注意：</b> 无法处理多音字<br/>
     */
    public static String getFirstCharPinYinOfWord(String input) {
        // For example, "中国" gives "zg", so this returns "z".
        String output = getFirstPinYinOfWord(input);
        return StringUtils.isNotEmpty(output) ? String.valueOf(output.charAt(0)) : "";
    }
}
