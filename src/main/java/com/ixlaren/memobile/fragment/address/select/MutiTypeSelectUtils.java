/*
 * Keeps per-type selection lists in one insertion-ordered map. select adds or removes a bean under
 * its own select type, and isSelected, getSelectList and getSelectedCount read the state back.
 * Identity is by id within a type, found by a linear scan, so one id can be held once under each
 * of several types.
 */
package com.ixlaren.memobile.fragment.address.select;

import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 多类型选择工具: 按选择类型(如 "section_user", "section_department")分别记录已选中的条目。
 * 列表的行视图通过它得知一行是否已选中, 选人界面通过它取得选择结果。
 */
public class MutiTypeSelectUtils {

    /**
     * 选择类型 -> 已选条目, 按加入顺序。
     */
    private final Map<String, List<AddressItemBean>> mSelectMap = new LinkedHashMap<>();

    /**
     * 选中或取消一个条目, 返回条目现在是否处于选中状态。同一类型中 id 相同的条目只记一次。
     */
    public boolean select(boolean isSelect, AddressItemBean bean) {
        // The bean's own select type picks the list. A bean with a null type is stored under the
        // null key, which LinkedHashMap permits.
        String selectType = bean.getSelectType();
        List<AddressItemBean> list = mSelectMap.get(selectType);
        if (isSelect) {
            if (list == null) {
                list = new ArrayList<>();
                mSelectMap.put(selectType, list);
            }
            // Selecting an id that is already present keeps the first bean stored and still
            // returns true.
            if (indexOf(list, bean.getId()) < 0) {
                list.add(bean);
            }
            return true;
        }
        // Deselecting an id that is absent, or under a type never seen, changes nothing and
        // returns false. A list emptied by removals stays in the map as an empty entry.
        if (list != null) {
            int index = indexOf(list, bean.getId());
            if (index >= 0) {
                list.remove(index);
            }
        }
        return false;
    }

    /**
     * 用给定的条目作为某一类型的初始选择(替换原有的)。
     */
    public void initSelectDatas(String selectType, List<AddressItemBean> list) {
        // The given list is copied, so later edits to the caller's list do not change the
        // selection. A null list makes the ArrayList constructor throw NullPointerException.
        mSelectMap.put(selectType, new ArrayList<>(list));
    }

    public boolean isSelected(String selectType, String id) {
        List<AddressItemBean> list = mSelectMap.get(selectType);
        return list != null && indexOf(list, id) >= 0;
    }

    public List<AddressItemBean> getSelectList(String selectType) {
        List<AddressItemBean> list = mSelectMap.get(selectType);
        // When the type exists, the stored live list is returned and edits to it change the
        // selection. The empty fallback is detached.
        return list == null ? new ArrayList<AddressItemBean>() : list;
    }

    public Map<String, List<AddressItemBean>> getSelectMap() {
        return mSelectMap;
    }

    /**
     * 所有类型已选条目的总数。
     */
    public int getSelectedCount() {
        int count = 0;
        for (List<AddressItemBean> list : mSelectMap.values()) {
            count += list.size();
        }
        return count;
    }

    public void clean() {
        mSelectMap.clear();
    }

    private static int indexOf(List<AddressItemBean> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            String itemId = list.get(i).getId();
            // Items with a null id never match, and a null id being looked up never matches
            // anything, so either case yields -1.
            if (itemId != null && itemId.equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
