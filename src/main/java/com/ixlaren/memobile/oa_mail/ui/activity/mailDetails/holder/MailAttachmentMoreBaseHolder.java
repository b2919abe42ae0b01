/*
 * Abstract RecyclerView holder for rows of the more-attachments list that narrows the base bean to
 * the subclass's bean type before handing it to onSetData.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.support.v7.widget.RecyclerView;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentmorebean.MailAttachmentMoreBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailAttachmentMoreItemBaseView;

/**
 * 邮件详情更多附件base的holder
 */

public abstract class MailAttachmentMoreBaseHolder<V extends MailAttachmentMoreItemBaseView, B extends MailAttachmentMoreBaseBean> extends RecyclerView.ViewHolder {

    MailAttachmentMoreBaseHolder(V itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    protected V getView() {
        // The cast holds because itemView is the V passed to the constructor.
        return (V) itemView;
    }

    public void setData(MailAttachmentMoreBaseBean bean) {
        // The cast is unchecked, so a bean of another subclass passes here and fails with
        // ClassCastException in the subclass's onSetData bridge method.
        onSetData((B) bean);
    }

    protected abstract void onSetData(B bean);
}
