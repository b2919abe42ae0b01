/*
 * Binds one attachment row: fillContent gets the mail-details view from the row's context, asks it
 * whether the attachment file exists, stores that flag on the bean, pushes the bean to the view
 * and then asks for its download progress.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.holder;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsContract;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget.MailDetailsAttachmentView;

/**
 * 邮件的附件holder
 */

public class MailDetailsAttachmentHolder extends MailDetailsAttachmentBaseHolder<MailDetailsAttachmentView, MailAttachmentBean> {

    public MailDetailsAttachmentHolder(Context context) {
        super(new MailDetailsAttachmentView(context));
    }

    @Override
    public void setOnChildClickListener(View.OnClickListener onClickListener) {
        // The listener is attached only to the row's "more" control, not to the whole row.
        mItemView.setOnMoreClickListener(onClickListener);
    }

    @Override
    public void fillContent(MailAttachmentBean bean) {
        Context context = mItemView.getContext();
        // Nothing is bound unless the row's context implements the mail-details view contract;
        // otherwise the row keeps what it showed before.
        if (context instanceof MailDetailsContract.IMailDetailsView) {
            MailDetailsContract.IMailDetailsView iMailDetailsView = (MailDetailsContract.IMailDetailsView) context;
            boolean fileExits = iMailDetailsView.checkAttachmentExist(bean);
            // The existence flag must be on the bean before setAttachmentData, so the view renders
            // the right file state.
            bean.setFileExits(fileExits);
            mItemView.setAttachmentData(bean);
            // Runs after the data is set, so progress is applied to a row that already holds this
            // bean.
            iMailDetailsView.obtainAttachmentProgress(mItemView, bean);
        }

    }
}
