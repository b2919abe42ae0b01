/*
 * Shows mails as sections of a SectioningAdapter. Each MailDetailsItemBean supplies an optional
 * header, either a title or base sender details, and at most one body item. Content type codes
 * from the beans select holder classes through MailDetailsContentType.whichType, and unknown codes
 * get no-match holders. Clicking a base-details header toggles whether its section is collapsed.
 * Holders that implement ViewLifeCircleListener receive onResume, onStop and onDestroy as they
 * attach, detach and are recycled, and again when the adapter leaves its RecyclerView.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsContentBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsContentType;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsItemBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsBaseDetailsHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsHeaderHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsHeaderNoMatchHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsItemHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsItemNoMatchHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsMainDetailsHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsTitleHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.interf.ViewLifeCircleListener;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * 邮件详情RecyclerView适配器
 */

public class MailDetailsAdapter extends SectioningAdapter {

    /**
     * 邮件详情数据
     * 每个条目包含头部的信息和主要数据
     */
    private List<MailDetailsItemBean> mMailDetailsList;

    /**
     * 返回可用的章节
     */
    @Override
    public int getNumberOfSections() {
        // The list stays null until the first addItem, and a null list counts as zero sections.
        return mMailDetailsList != null ? mMailDetailsList.size() : 0;
    }

    /**
     * 是否存在头部信息
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // A section has a header exactly when its item bean carries a non-null header bean.
        return mMailDetailsList.get(sectionIndex).getHeaderBean() != null;
    }

    /**
     * 根据代表的章节索引获取类型
     */
    @Override
    public int getSectionHeaderUserType(int sectionIndex) {
        return mMailDetailsList.get(sectionIndex).getHeaderBean().getTypeCode();
    }

    /**
     * 创建头部视图Holder
     *
     * @param parent         parent
     * @param headerUserType 头部类型 由 {@link #getSectionHeaderUserType(int sectionIndex)}得到
     */
    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        MailDetailsContentType type = MailDetailsContentType.whichType(headerUserType);
        Context context = parent.getContext();
        MailDetailsHeaderHolder holder;
        // Title and base-details headers get their own holders; any other code falls to the
        // no-match header holder.
        switch (type) {
            case MAIL_TITLE:
                holder = new MailDetailsTitleHolder(context);
                break;
            case MAIL_BASE_DETAILS:
                holder = new MailDetailsBaseDetailsHolder(context);
                break;
            default:
                holder = new MailDetailsHeaderNoMatchHolder(context);
        }
        return holder;
    }

    /**
     * 绑定头部视图Holder数据
     *
     * @param headerUserType 被查询的章节的“UserType”值。这个值是通过 {@link #getSectionHeaderUserType(int sectionIndex)} 得到。
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        MailDetailsContentBean headerBean = mMailDetailsList.get(sectionIndex).getHeaderBean();
        MailDetailsHeaderHolder headerHolder = (MailDetailsHeaderHolder) viewHolder;
        headerHolder.fillContent(headerBean);
        // Only base-details headers get a click listener. The listener looks up the holder's
        // adapter position when the click happens, not the sectionIndex from binding, so it finds
        // the section the header occupies at that moment.
        MailDetailsContentType type = MailDetailsContentType.whichType(headerUserType);
        switch (type) {
            case MAIL_BASE_DETAILS:
                headerHolder.setOnClickListener(v -> {
                    int adapterPosition = headerHolder.getAdapterPosition();
                    int sectionPosition = getSectionForAdapterPosition(adapterPosition);
                    onToggleSectionCollapse(sectionPosition);
                });
                break;
            default:
                break;
        }
    }

    /**
     * 获取块数目
     */
    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Each section has at most one item: 1 when a body bean exists, otherwise 0. The
        // converter's title-only item, for example, gives 0.
        return mMailDetailsList.get(sectionIndex).getItemBean() == null ? 0 : 1;
    }

    /**
     * 条目类型
     */
    @Override
    public int getSectionItemUserType(int sectionIndex, int itemIndex) {
        // itemIndex is not needed, because a section never holds more than one item.
        return mMailDetailsList.get(sectionIndex).getItemBean().getTypeCode();
    }

    /**
     * 创建显示主要详情条目Holder
     *
     * @param itemUserType 条目类型 由 {@link #getSectionItemUserType(int sectionIndex, int itemIndex)}得到
     */
    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        // Only main-details bodies have a dedicated holder; any other code gets the no-match item
        // holder.
        MailDetailsContentType type = MailDetailsContentType.whichType(itemUserType);
        Context context = parent.getContext();
        MailDetailsItemHolder holder;
        switch (type) {
            case MAIL_MAIN_DETAILS:
                holder = new MailDetailsMainDetailsHolder(context);
                break;
            default:
                holder = new MailDetailsItemNoMatchHolder(context);
        }
        return holder;
    }

    /**
     * 绑定条目绑定子布局数据
     */
    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
        // Both branches of onCreateItemViewHolder create MailDetailsItemHolder subclasses, so this
        // cast matches the holders this adapter creates.
        MailDetailsItemHolder itemHolder = (MailDetailsItemHolder) viewHolder;
        MailDetailsContentBean bodyBean = mMailDetailsList.get(sectionIndex).getItemBean();
        itemHolder.fillContent(bodyBean);
    }

    /**
     * 当布局挂载至屏幕时通知Holder恢复
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attaching maps to onResume, detaching to onStop, and recycling to onDestroy, so a holder
        // can pause work while it is off screen.
        if (holder instanceof ViewLifeCircleListener) {
            ((ViewLifeCircleListener) holder).onResume();
        }
    }

    /**
     * 当布局从屏幕移除时通知Holder停止
     */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ViewLifeCircleListener) {
            ((ViewLifeCircleListener) holder).onStop();
        }
    }

    /**
     * 当布局已被回收时通知Holder销毁
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ViewLifeCircleListener) {
            ((ViewLifeCircleListener) holder).onDestroy();
        }
    }

    /**
     * 添加邮件详情
     */
    public void addItem(MailDetailsItemBean itemBean) {
        // Creates the list on first use, appends the bean and announces only the new last section.
        // For example, with 2 sections already present it notifies section index 2, and existing
        // sections keep their state.
        checkMailDetailsListNull();
        mMailDetailsList.add(itemBean);
        notifySectionInserted(mMailDetailsList.size() - 1);
    }

    /**
     * 清空信息列表
     */
    public void clear() {
        // Notifies only when there was something to remove. The list object is kept, so later
        // addItem calls reuse it.
        if (mMailDetailsList != null && !mMailDetailsList.isEmpty()) {
            mMailDetailsList.clear();
            notifyAllSectionsDataSetChanged();
        }
    }

    private void checkMailDetailsListNull() {
        if (mMailDetailsList == null) {
            mMailDetailsList = new ArrayList<>();
        }
    }

    /**
     * 当适配器脱离RecyclerView时通知所有子Holder销毁
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Walks only the views currently attached as children, which have not gone through
        // onViewRecycled, so each of them gets its onDestroy here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof ViewLifeCircleListener) {
                ((ViewLifeCircleListener) holder).onDestroy();
            }
        }
    }

    /**
     * 当该块的HeaderView点击时，
     * 取反折叠状态
     */
    private void onToggleSectionCollapse(int sectionIndex) {
        // Reads the library's current collapsed flag for the section and writes back its opposite.
        setSectionIsCollapsed(sectionIndex, !isSectionCollapsed(sectionIndex));
    }
}
