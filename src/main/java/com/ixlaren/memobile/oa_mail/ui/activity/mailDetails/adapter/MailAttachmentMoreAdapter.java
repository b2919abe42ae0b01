/*
 * Plain RecyclerView adapter over a list of MailAttachmentMoreBaseBean. It creates a
 * MailAttachmentMoreHolder for each row and hands it the bean at that position; getItemCount
 * treats a null list as empty.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentmorebean.MailAttachmentMoreBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailAttachmentMoreBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailAttachmentMoreHolder;

import java.util.List;

/**
 * 附件更多Adapter
 */

public class MailAttachmentMoreAdapter extends RecyclerView.Adapter<MailAttachmentMoreBaseHolder> {

    private List<MailAttachmentMoreBaseBean> mAttachmentMoreList;

    /**
     * viewType is ignored, so every row uses the same holder class.
     */
    @Override
    public MailAttachmentMoreBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MailAttachmentMoreHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(MailAttachmentMoreBaseHolder holder, int position) {
        holder.setData(mAttachmentMoreList.get(position));
    }

    @Override
    public int getItemCount() {
        return mAttachmentMoreList == null ? 0 : mAttachmentMoreList.size();
    }
}
