/*
 * Binds one FileInfoBean to an attachment row it creates itself, showing the type icon, name and
 * size, and offering delete only for files that are not references.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.holder;

import android.content.Context;
import android.view.View;

import com.ixlaren.memobile.manager.FileIconManager;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.FileInfoBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailAttachmentView;

/**
 * desc: 附件邮件Item的Holder
 */

public class NewMailAttachmentHolder extends NewMailAttachmentBaseHolder<NewMailAttachmentView> {

    /**
     * Creates a new row view from the context, so each holder owns exactly one row.
     */
    public NewMailAttachmentHolder(Context context) {
        super(new NewMailAttachmentView(context));
    }

    /**
     * The icon is looked up from the file suffix, and the size is shown as the bean's preformatted
     * string.
     */
    @Override
    public void fillContent(FileInfoBean fileInfo) {

        //附件类型图标设置
        mItemView.setAttachmentIcon(FileIconManager.getAppIconResId(fileInfo.getSuffix()));

        //附件标题设置
        mItemView.setAttachmentTitle(fileInfo.getFileName());

        //附件大小设置
        String fileSizeFormat = fileInfo.getFileSizeFormat();
        mItemView.setTVAttachmentSize(fileSizeFormat);

        //删除按钮的显示设置
        mItemView.showDelete(!fileInfo.isReference());
    }

    @Override
    public void setDeleteListener(View.OnClickListener onClickListener) {
        // Goes to the row's delete icon, which fillContent hides for referenced files, so those
        // rows cannot be deleted by tapping.
        mItemView.setOnDeleteClickListener(onClickListener);
    }
}
