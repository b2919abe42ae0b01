/*
 * Binds each RecentContactsBean in its own list to a RecentContactsItemView. One item view is made
 * per holder, and each bind fills in the name, last message, time, unread count, mute state,
 * stickiness and head image. The list is a private copy made in the constructor, and getItems
 * hands out that same list so an owner such as RecentContactsManager can replace its contents and
 * then call notifyDataSetChanged. buildLastMessage and loadHead are the hooks that subclasses
 * override to change the message line or the head.
 */
package com.ixlaren.memobile.fragment.recentcontacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.javonlee.dragpointview.OnPointDragListener;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.recentcontacts.holder.RecentContactsHolder;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.view.recentcontactsitemview.RecentContactsItemView;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近消息列表的Adapter。只在主线程上读写数据，排队和排序由RecentContactsManager负责。
 */
public class RecentContactsAdapter extends RecyclerView.Adapter<RecentContactsHolder> {

    protected Context mContext;

    protected List<RecentContactsBean> mItems;

    private OnPointDragListener mOnPointDragListener;

    /**
     * @param items 初始数据，null时为空列表
     */
    public RecentContactsAdapter(Context context, List<RecentContactsBean> items) {
        mContext = context;
        // The caller's list is copied so later changes to it do not reach the adapter unnoticed;
        // null gives an empty list, so getItemCount returns 0.
        mItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public void setOnPointDragListener(OnPointDragListener listener) {
        mOnPointDragListener = listener;
    }

    @Override
    public RecentContactsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecentContactsItemView itemView = new RecentContactsItemView(mContext);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The drag listener is attached only when a view is created, so a listener set after
        // holders exist reaches only holders created afterwards.
        if (mOnPointDragListener != null) {
            itemView.setOnPointDragListener(mOnPointDragListener);
        }
        return new RecentContactsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecentContactsHolder holder, int position) {
        RecentContactsBean bean = mItems.get(position);
        RecentContactsItemView itemView = (RecentContactsItemView) holder.itemView;
        itemView.setItemId(bean.getChatId());
        itemView.setTargetName(bean.getChatName());
        itemView.setLastMessageContent(buildLastMessage(bean));
        itemView.setLastMessageTime(bean.getLastMessageFormatTime());
        itemView.setUnreadMessageCount(bean.getNewMessageNum());
        // 免打扰要在未读数之后设置，才能保留免打扰图标; isDisturb() false means do not disturb
        itemView.showDisturb(!bean.isDisturb());
        // The tag depends on both values: 3 unread with isDisturb() false shows it, while 0 unread
        // or isDisturb() true hides it.
        itemView.showUnreadTag(!bean.isDisturb() && bean.getNewMessageNum() > 0);
        itemView.setTop(bean.isSticky());
        loadHead(itemView, bean);
    }

    protected void loadHead(RecentContactsItemView itemView, RecentContactsBean bean) {
        ChatType chatType = bean.getChatType();
        ImageManager.get().loadHeadImg(itemView.getTargetImageView(), bean.getChatId(), bean.getChatName(),
                chatType == null ? null : chatType.getCode());
    }

    /**
     * 有草稿时显示草稿，有@我时在前面加提示
     */
    protected String buildLastMessage(RecentContactsBean bean) {
        // A non-empty draft wins over everything, including a mention prompt; for example, draft
        // "hi" gives "[草稿] hi".
        if (!TextUtils.isEmpty(bean.getDraft())) {
            return "[草稿] " + bean.getDraft();
        }
        String lastMessage = bean.getLastMessage() == null ? "" : bean.getLastMessage();
        // The prefix is added only when an AtBean exists and reports isPrompt; a null last message
        // then gives the prefix followed by nothing.
        if (bean.getAtBean() != null && bean.getAtBean().isPrompt()) {
            return "[有人@我] " + lastMessage;
        }
        return lastMessage;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns the live list, not a copy, so whoever changes it must then call a notify method on
     * the main thread for RecyclerView to stay consistent.
     */
    public List<RecentContactsBean> getItems() {
        return mItems;
    }
}
