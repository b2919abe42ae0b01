/*
 * Lists a mail's attachments through the project's HeadFootAdapter, which receives the context and
 * list and calls back here to build and fill each item holder. Every item uses view type 0 and a
 * MailDetailsAttachmentHolder. Filling a holder also installs a child-click callback, which
 * forwards the clicked view and that row's bean to the listener given to the constructor. When
 * that listener is null, clicks do nothing.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.adapter;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.adapter.headFootAdapter.HeadFootAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsAttachmentBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder.MailDetailsAttachmentHolder;

import java.util.List;

/**
 * Mail手机端邮件详情附件列表Adapter
 */

public class MailDetailsAttachmentAdapter
        extends HeadFootAdapter<MailDetailsAttachmentBaseHolder, MailAttachmentBaseBean> {

    private OnChildClickListener mMoreClickListener;

    public MailDetailsAttachmentAdapter(Context context,
                                        List<MailAttachmentBaseBean> itemList,
                                        OnChildClickListener moreClickListener) {
        super(context, itemList);
        mMoreClickListener = moreClickListener;
    }

    @Override
    protected MailDetailsAttachmentBaseHolder buildItemHolder(int viewType, Context context) {
        return new MailDetailsAttachmentHolder(context);
    }

    @Override
    protected void fillItemViewHolder(MailDetailsAttachmentBaseHolder holder,
                                      MailAttachmentBaseBean bean) {
        holder.fillContent(bean);
        // A new listener is set on every fill and captures the bean being bound, so a reused
        // holder reports the row it now shows.
        holder.setOnChildClickListener(v -> {
            if (mMoreClickListener != null) {
                mMoreClickListener.onChildClick(v, bean);
            }
        });
    }

    @Override
    protected int buildItemViewType(int position) {
        // All rows share one view type, matching the single holder class built in buildItemHolder.
        return 0;
    }

    /**
     * Receives the clicked child view together with the attachment bean of its row.
     */
    public interface OnChildClickListener {

        void onChildClick(View childView, MailAttachmentBaseBean attachment);

    }
}
