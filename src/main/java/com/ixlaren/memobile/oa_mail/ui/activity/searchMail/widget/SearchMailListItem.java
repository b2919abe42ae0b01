/*
 * Row view for one search result. getLayoutId names the layout, and SearchMailListItem_ViewBinding
 * fills the annotated fields by their ids. The setters write straight into those views, so they
 * need the binding to have run first.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;

public class SearchMailListItem extends SearchMailListBaseItem {

    /**
     * The fields are not private because the binding class assigns them directly from the same
     * package.
     */
    @BindView(R.id.iv_mail_icon)
    ImageView mIVMailIcon;
    @BindView(R.id.tv_mail_send_date)
    TextView  mTVMailSendDate;
    @BindView(R.id.tv_mail_sender)
    TextView  mTVMailSender;
    @BindView(R.id.tv_mail_title)
    TextView  mTVMailTitle;
    @BindView(R.id.iv_attachment_icon)
    ImageView mIVAttachmentIcon;

    public SearchMailListItem(Context context) {
        super(context);
    }

    public SearchMailListItem(Context context, AttributeSet set) {
        super(context, set);
    }

    public SearchMailListItem(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_home_mail_list_item;
    }

    public void setResMailIcon(@DrawableRes int resId) {
        mIVMailIcon.setImageResource(resId);
    }

    /**
     * Returns the bound view itself, so a caller can set the icon by means other than a resource
     * id.
     */
    public ImageView getMailIconView() {
        return mIVMailIcon;
    }

    public void setMailSendDate(String formatDate) {
        mTVMailSendDate.setText(formatDate);
    }

    public void setMailSender(String mailSender) {
        mTVMailSender.setText(mailSender);
    }

    public void setMailTitle(String mailTitle) {
        mTVMailTitle.setText(mailTitle);
    }

    public void hasAttachment(boolean hasAttachment) {
        // GONE also frees the icon's space in the row, not just its image.
        mIVAttachmentIcon.setVisibility((hasAttachment ? View.VISIBLE : View.GONE));
    }
}
