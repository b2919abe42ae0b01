/*
 * Feeds a sticky-header grid from a list of ShowSelectBean: each bean is one section, with its
 * select type as the header, and its entries are the rows. Deselection never edits that list.
 * Deselected entries are instead collected in mCancelItems, which binding and
 * obtainCancelSelectList both read. updateSelectList replaces the data and forgets all
 * deselections.
 */
package com.ixlaren.memobile.fragment.address.adapter;

import android.view.ViewGroup;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.ixlaren.memobile.fragment.address.bean.ShowSelectBean;
import com.ixlaren.memobile.fragment.address.holder.ShowSelectContentHolder;
import com.ixlaren.memobile.fragment.address.holder.ShowSelectTitleHolder;
import com.ixlaren.memobile.view.item.AddressItemBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 已选择人员列表的adapter: 每种选择类型一个分组(分组头是类型名称), 分组内每行一个已选条目。
 * 点击一行在"选中/取消选中"之间切换, 取消选中的条目由 {@link #obtainCancelSelectList()} 取出。
 */
public class ShowSelectAdapter extends StickyHeaderGridAdapter {

    /**
     * Holds the caller's list as given, not a copy of it.
     */
    private List<ShowSelectBean> mSelectList = new ArrayList<>();

    /**
     * 被取消选中的条目。
     */
    private final Set<AddressItemBean> mCancelItems = new HashSet<>();

    public void updateSelectList(List<ShowSelectBean> selectList) {
        mSelectList = selectList;
        // Deselections from the previous list must not carry over. Membership relies on
        // AddressItemBean's equals/hashCode.
        mCancelItems.clear();
        notifyAllSectionsDataSetChanged();
    }

    /**
     * 切换某一行的选中状态; 分组头的位置不做处理。
     */
    public void changeSelectItemSelected(int adapterPosition) {
        // Out-of-range positions and header rows are ignored, so only entry rows toggle.
        if (adapterPosition < 0 || adapterPosition >= getItemCount() || isSectionHeader(adapterPosition)) {
            return;
        }
        // Maps the flat adapter position, which counts header rows, to a section index and an
        // entry offset inside that section.
        int section = getAdapterPositionSection(adapterPosition);
        int offset = getItemSectionOffset(section, adapterPosition);
        AddressItemBean bean = mSelectList.get(section).getSelectList().get(offset);
        // remove() returns true when the entry was already deselected, which re-selects it;
        // otherwise it is added. Equal entries in two sections share one state.
        if (!mCancelItems.remove(bean)) {
            mCancelItems.add(bean);
        }
        // Only the tapped row is rebound.
        notifySectionItemChanged(section, offset);
    }

    /**
     * 取消选中的条目, 按选择类型分组; 没有取消任何条目的类型不出现。
     */
    public Set<ShowSelectBean> obtainCancelSelectList() {
        // LinkedHashSet keeps the groups in section order. Each group is a new ShowSelectBean
        // holding only the deselected entries.
        Set<ShowSelectBean> result = new LinkedHashSet<>();
        for (ShowSelectBean selectBean : mSelectList) {
            List<AddressItemBean> cancelList = new ArrayList<>();
            for (AddressItemBean bean : selectBean.getSelectList()) {
                if (mCancelItems.contains(bean)) {
                    cancelList.add(bean);
                }
            }
            if (!cancelList.isEmpty()) {
                result.add(new ShowSelectBean(selectBean.getSelectType(), cancelList));
            }
        }
        return result;
    }

    @Override
    public int getSectionCount() {
        return mSelectList.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return mSelectList.get(section).getSelectList().size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return new ShowSelectTitleHolder(parent.getContext());
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new ShowSelectContentHolder(parent.getContext());
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
        ((ShowSelectTitleHolder) viewHolder).setData(mSelectList.get(section).getSelectType());
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset) {
        AddressItemBean bean = mSelectList.get(section).getSelectList().get(offset);
        ShowSelectContentHolder holder = (ShowSelectContentHolder) viewHolder;
        holder.setData(bean);
        // A row shows as selected unless its entry is in mCancelItems.
        holder.setSelected(!mCancelItems.contains(bean));
    }
}
