/*
 * Binds a HomeFolderListBean to a HomeFolderListItem that the holder creates itself from the given
 * context.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homefolerlistholder;

import android.content.Context;
import android.text.TextUtils;

import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homefolderlistitem.HomeFolderListItem;

/**
 * folder list holder
 */

public class HomeFolderListHolder extends HomeFolderListBaseHolder<HomeFolderListBean, HomeFolderListItem> {


    public HomeFolderListHolder(Context context) {
        super(new HomeFolderListItem(context));
    }

    @Override
    protected void privateSetData(HomeFolderListItem item, HomeFolderListBean bean) {
        // The resource icon is applied only when the bean's icon path is null or empty; when a
        // path is set, this method leaves the icon untouched.
        String folderIconPath = bean.getFolderIconPath();
        if (TextUtils.isEmpty(folderIconPath)){
            item.setResFolderIcon(bean.getFolderIconResId());
        }
        item.setFolderName(bean.getFolderName());
    }

    @Override
    protected void privateSetSelected(HomeFolderListItem item, boolean isSelected) {
    }
}
