/*
 * Shows the grouped basic-details list from the converter in a sticky-header grid. Each
 * BaseDetailsGroupBean is one section: its first-level bean is the header and its second-level
 * list supplies the items. View types are the beans' own type codes, which
 * BaseDetailsType.whichType maps back to a holder class when a holder is created. Unknown codes
 * get a no-match holder. setBaseDetails replaces the whole list and redraws it, and
 * obtainMemberBean maps an adapter position back to the bean shown there.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsGroupBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsType;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.BaseDetailsHeaderHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.BaseDetailsItemHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.BaseDetailsNoMatchHeaderHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.BaseDetailsNoMatchItemHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.BaseDetailsReceiverDetailsHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.BaseDetailsSenderDetailsHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.BaseDetailsSubjectHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.BaseDetailsTitleHolder;

import java.util.List;

/**
 * 邮件基本详情RecyclerView适配器
 */

public class BaseDetailsAdapter extends StickyHeaderGridAdapter {

    /**
     * Null until setBaseDetails is called; getSectionCount reports zero sections while it is null.
     */
    private List<BaseDetailsGroupBean> mBaseDetails;

    /**
     * 获取Section组数
     */
    @Override
    public int getSectionCount() {
        return mBaseDetails == null ? 0 : mBaseDetails.size();
    }

    /**
     * 获取Section头部View类型
     */
    @Override
    public int getSectionHeaderViewType(int section) {
        BaseDetailsGroupBean groupBean = mBaseDetails.get(section);
        // The header view type is the first-level bean's type code, and onCreateHeaderViewHolder
        // turns that code back into a holder.
        return groupBean.getFirstLevelBean().getTypeCode();
    }

    /**
     * 创建头部的ItemView的viewHolder
     */
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Subject, sender and title codes each get their own holder. Any other code falls to the
        // no-match holder, so an unexpected type still produces a view.
        BaseDetailsType baseDetailsType = BaseDetailsType.whichType(headerType);
        Context context = parent.getContext();
        BaseDetailsHeaderHolder holder;
        switch (baseDetailsType) {
            case FIRST_SUBJECT:
                holder = new BaseDetailsSubjectHolder(context);
                break;
            case FIRST_SENDER_DETAILS:
                holder = new BaseDetailsSenderDetailsHolder(context);
                break;
            case FIRST_TITLE:
                holder = new BaseDetailsTitleHolder(context);
                break;
            default:
                holder = new BaseDetailsNoMatchHeaderHolder(context);
                break;
        }
        return holder;
    }

    /**
     * 获取Section的Item数
     */
    @Override
    public int getSectionItemCount(int section) {
        BaseDetailsGroupBean groupBean = mBaseDetails.get(section);
        List<BaseDetailsBaseBean> itemList = groupBean.getSecondLevelBeanList();
        // A null child list means the section is a bare header. The converter's subject and sender
        // groups, for example, report zero items here.
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * 获取Section的Item类型
     */
    @Override
    public int getSectionItemViewType(int section, int offset) {
        BaseDetailsGroupBean groupBean = mBaseDetails.get(section);
        List<BaseDetailsBaseBean> itemList = groupBean.getSecondLevelBeanList();
        // The item view type is the type code of the child bean at that offset;
        // onCreateItemViewHolder maps it back the same way.
        BaseDetailsBaseBean itemBean = itemList.get(offset);
        return itemBean.getTypeCode();
    }

    /**
     * 创建Item的viewHolder
     */
    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        BaseDetailsType baseDetailsType = BaseDetailsType.whichType(itemType);
        Context context = parent.getContext();
        BaseDetailsItemHolder holder;
        // Only receiver-detail rows have a dedicated holder; every other item code gets the
        // no-match item holder.
        switch (baseDetailsType) {
            case SECOND_RECEIVER_DETAILS:
                holder = new BaseDetailsReceiverDetailsHolder(context);
                break;
            default:
                holder = new BaseDetailsNoMatchItemHolder(context);
                break;
        }
        return holder;
    }

    /**
     * 绑定头布局Holder数据
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
        // Binds the section's first-level bean into any holder from the BaseDetailsHeaderHolder
        // family, including the no-match one.
        if (viewHolder instanceof BaseDetailsHeaderHolder) {
            BaseDetailsGroupBean groupBean = mBaseDetails.get(section);
            ((BaseDetailsHeaderHolder) viewHolder).setData(groupBean.getFirstLevelBean());
        }
    }

    /**
     * 绑定Item布局Holder数据
     */
    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset) {
        if (viewHolder instanceof BaseDetailsItemHolder) {
            BaseDetailsGroupBean groupBean = mBaseDetails.get(section);
            List<BaseDetailsBaseBean> itemList = groupBean.getSecondLevelBeanList();
            ((BaseDetailsItemHolder) viewHolder).setData(itemList.get(offset));
        }
    }

    /**
     * 设置基本详情信息进行UI刷新
     */
    public void setBaseDetails(List<BaseDetailsGroupBean> baseDetails) {
        // Swaps the reference rather than copying the list, then redraws every section.
        mBaseDetails = baseDetails;
        notifyDataSetChanged();
    }

    /**
     * Converts the position to its section, then to an offset within that section. The code treats
     * a negative offset as the section header and returns the first-level bean; any other offset
     * returns the child at that offset. For example, offset 1 inside a To group returns the second
     * receiver.
     */
    public BaseDetailsBaseBean obtainMemberBean(int position) {
        int section = getAdapterPositionSection(position);
        int offset = getItemSectionOffset(section, position);
        BaseDetailsGroupBean groupBean = mBaseDetails.get(section);
        BaseDetailsBaseBean bean;
        if (offset >= 0) {
            List<BaseDetailsBaseBean> itemList = groupBean.getSecondLevelBeanList();
            bean = itemList.get(offset);
        } else {
            bean = groupBean.getFirstLevelBean();
        }
        return bean;
    }
}
