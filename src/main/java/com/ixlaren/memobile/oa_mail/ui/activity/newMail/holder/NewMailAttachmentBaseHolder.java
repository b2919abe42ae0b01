/*
 * Base holder for attachment rows. It keeps the row view under its concrete type and requires
 * subclasses to fill the row from a FileInfoBean and to wire its delete button.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.holder;

import android.view.View;

import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.FileInfoBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailAttachmentBaseView;

/**
 * desc: 新建邮件附件部分的基类Holder
 */

public abstract class NewMailAttachmentBaseHolder<V extends NewMailAttachmentBaseView> extends NewMailBaseHolder<V> {

    /**
     * The same view passed to super, kept typed as V so subclasses can call attachment-view
     * setters without casting.
     */
    protected V mItemView;

    public NewMailAttachmentBaseHolder(V itemView) {
        super(itemView);
        mItemView = itemView;
    }

    /**
     * 为附件item部分填充数据内容
     *
     * @param fileInfo 附件数据实体类
     */
    public abstract void fillContent(FileInfoBean fileInfo);

    /**
     * 为删除附件按钮添加点击事件
     *
     * @param onClickListener 删除按钮的点击事件
     */
    public abstract void setDeleteListener(View.OnClickListener onClickListener);

}
