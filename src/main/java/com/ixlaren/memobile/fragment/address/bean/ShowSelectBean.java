/*
 * Pairs a selection type with the items chosen under it, and offers a membership test and a copy
 * with cloned items.
 */
package com.ixlaren.memobile.fragment.address.bean;

import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示选择框bean
 */
public class ShowSelectBean{
    private String selectType;

    private List<AddressItemBean> selectList;

    public ShowSelectBean(String selectType, List<AddressItemBean> selectlist){
        this.selectType = selectType;
        this.selectList = selectlist;
    }

    public String getSelectType() {
        return selectType;
    }

    public List<AddressItemBean> getSelectList() {
        return selectList;
    }

    /**
     * Scans the list with each item's equals and stops at the first match; an empty list gives
     * false.
     */
    public boolean contain(AddressItemBean targetBean){
        boolean contain = false;
        for (AddressItemBean bean : selectList) {
            if(bean.equals(targetBean)){
                contain = true;
                break;
            }
        }
        return contain;
    }

    /**
     * Equality looks only at selectType, so beans with the same type but different lists compare
     * equal; a null selectType throws here.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ShowSelectBean &&
                selectType.equals(((ShowSelectBean)obj).selectType);
    }

    /**
     * Clones each item into a new list. An item whose clone throws is printed and left out, so the
     * copy can be shorter than the original.
     */
    public ShowSelectBean copy(){
        List<AddressItemBean> copySelectList = new ArrayList<>();
        for (AddressItemBean bean : selectList) {
            try {
                copySelectList.add((AddressItemBean)bean.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return new ShowSelectBean(selectType,copySelectList);
    }

}
