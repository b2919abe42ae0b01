/*
 * Attachment row view that inflates its item layout and exposes setters for the icon, title, size
 * text, delete listener and delete visibility. It configures nothing itself, so all content comes
 * from a holder calling these setters.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixlaren.memobile.R;

/**
 * desc: 新建邮件中附件邮件的Item布局
 */

public class NewMailAttachmentView extends NewMailAttachmentBaseView {

    @BindView(R.id.iv_attachment_icon)
    ImageView mIVAttachmentIcon;

    @BindView(R.id.tv_attachment_title)
    TextView mTVAttachmentTitle;

    @BindView(R.id.tv_attachment_size)
    TextView mTVAttachmentSize;

    @BindView(R.id.iv_delete)
    ImageView mIVDelete;

    public NewMailAttachmentView(Context context) {
        super(context);
    }

    public NewMailAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMailAttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initRootViewById() {
        // This layout must contain the four bound ids, or the generated binding throws.
        return R.layout.view_new_mail_attachment_item;
    }

    /**
     * Left empty because nothing is set up until a holder fills the row.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 设置附件类型图标
     *
     * @param resId 图标资源id
     */
    public void setAttachmentIcon(@DrawableRes int resId) {
        // Takes a drawable resource id, such as the one the holder looks up from the file suffix.
        mIVAttachmentIcon.setImageResource(resId);
    }

    /**
     * 设置附件标题
     *
     * @param attachmentTitle 附件标题
     */
    public void setAttachmentTitle(String attachmentTitle) {
        mTVAttachmentTitle.setText(attachmentTitle);
    }

    /**
     * 设置附件显示大小
     *
     * @param attachmentSize 格式化后的附件大小显示
     */
    public void setTVAttachmentSize(String attachmentSize) {
        // Shows the already formatted string as given; no size calculation happens here.
        mTVAttachmentSize.setText(attachmentSize);
    }

    /**
     * 设置删除键的点击事件
     *
     * @param onDeleteClickListener 删除按钮的点击事件
     */
    public void setOnDeleteClickListener(View.OnClickListener onDeleteClickListener) {
        // Replaces any earlier listener on the delete icon.
        mIVDelete.setOnClickListener(onDeleteClickListener);
    }

    /**
     * 是否显示删除键
     *
     * @param visible true：显示删除键 false：不显示删除键
     */
    public void showDelete(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden delete icon takes no space and cannot be tapped.
        mIVDelete.setVisibility(visible ? VISIBLE : GONE);
    }
}
