/*
 * Feeds a RecyclerView with mail beans and tracks a multi-select mode. Rows come from mMailList,
 * which setMailList replaces by reference and which addMailList, addMail and setMailItem edit.
 * Selection lives in a separate list, mSelectedMailList, that onBindViewHolder checks to tick each
 * row. showSelect switches the checkbox flag on every bean, and changeItemSelected and
 * setAllItemSelected edit the selection. removeSelectedMails deletes the selected rows and then
 * empties the selection. Matching between the two lists relies on the beans' equals.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean.HomeMailListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homemaillistholder.HomeMailListBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homemaillistholder.HomeMailListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱邮件列表Adapter
 */
public class HomeMailListAdapter extends RecyclerView.Adapter<HomeMailListBaseHolder> {

    private List<HomeMailListBaseBean> mMailList;//数据源
    private Context mContext;
    /**
     * Current multi-select state. showSelect compares against it to skip redundant redraws.
     */
    private boolean mIsShowSelect;//是否展示邮件多选框
    /**
     * Holds the selected beans themselves rather than positions, so a selection stays attached to
     * its mail when inserts or removals shift rows.
     */
    private final List<HomeMailListBaseBean> mSelectedMailList = new ArrayList<>();//多选邮件列表


    public HomeMailListAdapter(Context context, List<HomeMailListBaseBean> mailList) {
        mContext = context;
        mMailList = mailList;
        if (mMailList != null && !mMailList.isEmpty()) {
            //数据源更新提示
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so onCreateViewHolder can ignore viewType and one kind
        // of holder is recycled for all rows.
        return -1;
    }

    @Override
    public HomeMailListBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeMailListHolder(mContext);
    }

    @Override
    public void onBindViewHolder(HomeMailListBaseHolder holder, int position) {
        HomeMailListBaseBean data = mMailList.get(position);
        holder.setData(data);
        //重新绑定时，邮件若已勾选则勾选，否则取消勾选
        holder.setSelected(mSelectedMailList.contains(data));
    }

    @Override
    public int getItemCount() {
        return mMailList == null ? 0 : mMailList.size();
    }

    /**
     * 设置邮件列表数据，清除原数据源
     */
    public void setMailList(List<HomeMailListBaseBean> mailList) {
        // The caller's list is kept by reference, not copied, so later edits the caller makes to
        // it show up after the next refresh.
        mMailList = mailList;
        //刷新邮件列表
        notifyDataSetChanged();
    }

    /**
     * 向mMailList中添加新的数据
     */
    public void addMailList(List<HomeMailListBaseBean> mailList) {
        if (mMailList == null) {
            mMailList = new ArrayList<>();
        }
        // A null mMailList is replaced first, so appending works before any data is set. A null
        // mailList makes addAll throw.
        mMailList.addAll(mailList);
        //刷新邮件列表
        notifyDataSetChanged();
    }

    /**
     * 更新指定列表项的数据
     */
    public void setMailItem(int position, HomeMailListBaseBean listBaseBean) {
        // Positions at or beyond size are ignored; for example, position 5 on a 5-item list does
        // nothing. A negative position still throws from set.
        if (mMailList != null && position < mMailList.size()){
            mMailList.set(position, listBaseBean);
            //更新指定items的数据
            notifyItemChanged(position);
        }

    }

    /**
     * 获取列表指定数据
     */
    @Nullable
    public HomeMailListBaseBean getMailListItem(int position){
        // Returns a clone, so editing the result does not change the row. Write changes back
        // through setMailItem.
        return mMailList == null ? null : (HomeMailListBaseBean) mMailList.get(position).clone();
    }

    /**
     * 获取指定数据的Position
     */
    public int obtainPosition(HomeMailListBaseBean mailListBaseBean){
        // Matches with equals and gives -1 when no row matches.
        return mMailList.indexOf(mailListBaseBean);
    }

    /**
     * 在指定的列表位置添加邮件数据
     */
    public void addMail(int position, HomeMailListBaseBean mailListBaseBean) {
        mMailList.add(position, mailListBaseBean);
        //通知指定位置插入了item
        notifyItemInserted(position);
    }

    /**
     * 设置显示选中框
     */
    public void showSelect(boolean isShow) {
        // Does nothing when the mode is unchanged. The flag is set on every bean before the
        // redraw, so rebound holders see it.
        if (mIsShowSelect != isShow) {
            if (mMailList != null) {
                for (HomeMailListBaseBean bean : mMailList) {
                    bean.setShowSelect(isShow);
                }
            }
            notifyDataSetChanged();
            mIsShowSelect = isShow;
        }
    }

    /**
     * 邮件多选框是否显示
     */
    public boolean isShowSelect() {
        return mIsShowSelect;
    }

    /**
     * 设置列表项全选
     *
     * @param isSelect true：全选 false：全部不选
     */
    public void setAllItemSelected(boolean isSelect) {
        // Passing true only adds beans not yet selected, so selecting all twice leaves no
        // duplicates. Passing false simply empties the selection.
        if (isSelect) {
            if (mMailList != null) {
                for (HomeMailListBaseBean bean : mMailList) {
                    changeSelectedMailList(bean, true);
                }
            }
        } else {
            mSelectedMailList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 改变列表中指定列表项的选中状态
     */
    public void changeItemSelected(int position) {
        HomeMailListBaseBean data = mMailList.get(position);
        changeSelectedMailList(data, null);
        notifyItemChanged(position);
    }

    /**
     * 根据此数据已选中的状态选择添加/删除到多选列表中
     */
    private void changeSelectedMailList(HomeMailListBaseBean mailListBaseBean, Boolean isShowSelect) {
        // isShowSelect works as a three-way switch: null toggles, true only adds, and false only
        // removes. For a bean not yet selected, null adds it and a second null removes it again.
        // true on a bean already selected leaves it as it is.
        if (!mSelectedMailList.contains(mailListBaseBean)) {
            //若数据未被选择，在isShowSelect为null或true的情况下添加
            if (isShowSelect == null || isShowSelect) {
                mSelectedMailList.add(mailListBaseBean);
            }
        } else {
            //若数据被选择，在isShowSelect为null或false的情况下删除
            if (isShowSelect == null || !isShowSelect) {
                mSelectedMailList.remove(mailListBaseBean);
            }
        }
    }

    /**
     * 获取选中邮件的数量
     */
    public int getSelectedMailCount() {
        return mSelectedMailList.size();
    }

    /**
     * 获取选中列表的数据
     */
    public List<HomeMailListBaseBean> getSelectedMailList() {
        List<HomeMailListBaseBean> list = new ArrayList<>();
        // Null entries are skipped and each bean is cloned, so callers receive copies.
        for (HomeMailListBaseBean bean : mSelectedMailList) {
            if (bean != null) {
                HomeMailListBaseBean homeMailListBaseBean = (HomeMailListBaseBean) bean.clone();
                list.add(homeMailListBaseBean);
            }
        }
        return list;
    }

    /**
     * 根据被选中的邮件列表删除邮件列表中的数据源
     */
    public void removeSelectedMails() {
        // Each selected bean removes at most one equal row. Breaking right after the removal stops
        // the index loop from running on over a list that just shrank. mMailList must already be
        // set.
        for (HomeMailListBaseBean selectedMail : mSelectedMailList) {
            for (int i = 0; i < mMailList.size(); i++) {
                HomeMailListBaseBean mail = mMailList.get(i);
                if (selectedMail.equals(mail)){
                    mMailList.remove(mail);
                    break;
                }
            }
        }
        // The selection is emptied afterwards, since its beans no longer have rows.
        mSelectedMailList.clear();
        notifyDataSetChanged();
    }
}
