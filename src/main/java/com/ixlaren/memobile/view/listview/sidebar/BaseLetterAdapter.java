/*
 * Base adapter over a list of PinySimpleData. It shows a letter header above the first row of each
 * group and can list the distinct group letters in order. Subclasses supply getView and call
 * setListSetion for each row. setData swaps the whole list and notifies the ListView.
 */
package com.ixlaren.memobile.view.listview.sidebar;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLetterAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount is 0 before setData; setData replaces the reference rather than
     * copying the list.
     */
    protected List<PinySimpleData> mPinySimpleDataList = new ArrayList<PinySimpleData>();
    protected Context mContext;
    List<String> mSectionNameList;

    public BaseLetterAdapter(Context mContext){
    	this.mContext = mContext;
    }
    
    /**文件描述：设置字母栏可见
     * @Title: setListSetion
     * @param position
     * @param editView
     * @param tvHeader
     * @param header
     */
    protected void setListSetion(int position, View editView, TextView tvHeader, String header) {
        // The header shows on the first row or when this row's sort letter differs from the
        // previous row's; e.g. letters A, A, B give headers on rows 0 and 2 only. A row whose
        // letter is the empty string hides its header even when it starts a group.
        if (position == 0 || (header != null && !header.equals(getItem(position - 1).getSortLetters()))) {
            if ("".equals(header)) {
                tvHeader.setVisibility(View.GONE);
            } else {
                tvHeader.setVisibility(View.VISIBLE);
                tvHeader.setText(header);
            }
        } else {
            tvHeader.setVisibility(View.GONE);
        }
    }

    /**文件描述：设置数据
     * @Title: setData
     * @param objects
     */
    public void setData(List<PinySimpleData> objects) {
        mPinySimpleDataList = objects;
        notifyDataSetChanged();
    }
    
    /**文件描述：返回所有自定义对象列表
     * @Title: getDatas
     * @return
     */
    public List<PinySimpleData> getDatas() {
        return mPinySimpleDataList;
    }

    /**文件描述：获取列表大小
     * @Title: getCount
     * @return
     */
    @Override
    public int getCount() {
        return mPinySimpleDataList.size();
    }

    /**文件描述：获取某个可视条目的自定义定象
     * @Title: getItem
     * @param position
     * @return
     */
    @Override
    public PinySimpleData getItem(int position) {
        return mPinySimpleDataList.get(position);
    }

    /**文件描述：获取某个可视条目的id
     * @Title: getItemId
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    
    /**文件描述：获取排序字母列表
     * @Title: getSections
     * @return
     */
    public List<String> getSections() {
        // Adds a letter only when it differs from the last one added, so the result depends on the
        // list already being sorted; e.g. A, A, B, B, C yields [A, B, C], while an unsorted A, B,
        // A yields [A, B, A]. The list is rebuilt and stored in mSectionNameList on every call.
        int count = getCount();
        mSectionNameList = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            String letter = mPinySimpleDataList.get(i).getSortLetters();
            if (mSectionNameList.size() > 0) {
                int section = mSectionNameList.size() - 1;
                if (mSectionNameList.get(section) != null) {
                    if (!mSectionNameList.get(section).equals(letter)) {
                        mSectionNameList.add(letter);
                    }
                }
            } else {
                mSectionNameList.add(letter);
            }
        }
        return mSectionNameList;
    }

}
