/*
 * Groups address items into sections keyed by the upper-case first letter of each title's pinyin,
 * then orders those sections by key. sortSection tags each item with its key and collects items
 * under one Section per key in a HashMap. It then sorts the map's values with PinyinComparator.
 * Titles that are empty, or whose converted text does not start with A–Z, go under "#".
 */
package com.ixlaren.memobile.fragment.address.utils;

import android.annotation.SuppressLint;

import com.ixlaren.memobile.utils.string.StringUtils;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.listview.sidebar.util.PinyinUtils;
import com.ixlaren.memobile.view.sectionview.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方法功能说明：sectionview 组装排序帮助类
 */
public class SortLetterHelper {

    /**
     * 按首字母分组并排序
     *
     * @param datas listDatas
     * @return 排好序的分组
     */
    public static List<Section> sortSection(List<AddressItemBean> datas) {
        // A HashMap keeps no order, so only the final sort orders the sections. Items inside a
        // section stay in their input order.
        Map<String, Section> mFriendSectionList = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            AddressItemBean itemMap = datas.get(i);
            String title = itemMap.getTitle();
            String pinyin = getSortLetterName(title);
            // Each input item gets its key written back, whether it opens a new section or joins
            // an existing one.
            itemMap.setSection(pinyin);
            if (mFriendSectionList.containsKey(pinyin)) {
                Section sectionItem = mFriendSectionList.get(pinyin);
                List<AddressItemBean> list = sectionItem.getDataMaps();
                list.add(itemMap);
            } else {
                List<AddressItemBean> newDataList = new ArrayList<>();
                newDataList.add(itemMap);
                // The key is passed for both of the first two constructor arguments. The
                // comparator later reads it back through getId.
                Section section = new Section(pinyin, pinyin, newDataList);
                mFriendSectionList.put(pinyin, section);
            }
        }
        List<Section> friendDataList = new ArrayList<>(mFriendSectionList.values());
        // '#' has a lower character code than 'A', so the "#" section comes first. For example,
        // keys B, #, A end up ordered #, A, B.
        Collections.sort(friendDataList, new PinyinComparator());
        return friendDataList;
    }

    /**
     * 取拼音首字母，非字母或为空时返回 #
     */
    private static String getSortLetterName(String text) {
        String sortLetterName = "#";
        if (!StringUtils.isEmpty(text)) {
            // Only the first character of the converted text is kept and upper-cased. Text
            // beginning "zh" gives "Z", while text beginning "3" fails the match below and gives
            // "#".
            String sortString = PinyinUtils.getInstance().getComfiredCharacter(text).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortLetterName = sortString.toUpperCase();
            } else {
                sortLetterName = "#";
            }
        }
        return sortLetterName;
    }

    private static class PinyinComparator implements Comparator<Section> {

        @Override
        @SuppressLint("DefaultLocale")
        public int compare(Section o1, Section o2) {
            int v = 0;
            String py1 = o1.getId();
            String py2 = o2.getId();
            // Two empty ids compare equal, and a section with an empty id sorts before any section
            // with a non-empty one.
            if (StringUtils.isEmpty(py1) && StringUtils.isEmpty(py2)) {
                return v;
            }
            if (StringUtils.isEmpty(py1)) {
                return -1;
            }
            if (StringUtils.isEmpty(py2)) {
                return 1;
            }
            String initial1 = "";
            String initial2 = "";
            try {
                initial1 = py1.toUpperCase().substring(0, 1);
                initial2 = py2.toUpperCase().substring(0, 1);
            } catch (Exception e) {
                System.out.println("某个str为\" \" 空");
            }
            // Only first letters are compared, which fully orders the single-character keys that
            // sortSection produces.
            v = initial1.compareTo(initial2);
            return v;
        }

    }
}
