/*
 * Dialog content for an attachment's extra actions, built on BaseItemView rather than
 * MailDetailsBaseItemView. It supplies its layout id and binds a file name, a file size and an
 * action list. Callers receive taps on the action list through setMoreListItemClickListener.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.BaseItemView;
import com.ixlaren.memobile.view.specialrecyclerview.SpecialRecyclerView;

public class MailAttachmentMoreDialogView extends BaseItemView {
    @BindView(R.id.tv_file_name)
    TextView mTVFileName;
    @BindView(R.id.tv_file_size)
    TextView mTVFileSize;
    @BindView(R.id.srv_attachment_more_list)
    SpecialRecyclerView mSRVAttachmentMoreList;

    public MailAttachmentMoreDialogView(Context context) {
        super(context);
    }

    public MailAttachmentMoreDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MailAttachmentMoreDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_mail_details_attachment_more_dialog;
    }

    /**
     * The listener is handed to SpecialRecyclerView as is; this view keeps no reference to it.
     */
    public void setMoreListItemClickListener(SpecialRecyclerView.OnItemListener itemListener) {
        mSRVAttachmentMoreList.setOnItemClickListener(itemListener);
    }

}
