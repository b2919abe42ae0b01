/*
 * Assistant list adapter that keeps the parent's item binding but shows the last message as
 * stored, so drafts and mention prefixes never appear.
 */
package com.ixlaren.memobile.fragment.recentcontacts.adapter;

import android.content.Context;

import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;

import java.util.List;

/**
 * 企业助手列表的Adapter：每项是一个应用的提醒会话，不显示草稿和@提示。
 */
public class AssistantRecentAdapter extends RecentContactsAdapter {

    public AssistantRecentAdapter(Context context, List<RecentContactsBean> items) {
        super(context, items);
    }

    @Override
    protected String buildLastMessage(RecentContactsBean bean) {
        // A null last message becomes "" so the item view never receives null.
        return bean.getLastMessage() == null ? "" : bean.getLastMessage();
    }
}
