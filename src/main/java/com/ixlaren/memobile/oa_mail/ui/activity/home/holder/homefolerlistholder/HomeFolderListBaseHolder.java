/*
 * Narrows the home holder to folder beans and folder item views, so folder holders get both typed
 * without casts; the constructor only passes the item view up.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homefolerlistholder;

import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homefolderlistbean.HomeFolderListBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.holder.HomeBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homefolderlistitem.HomeFolderListBaseItem;

/**
 * home folder list base holder
 */

public abstract class HomeFolderListBaseHolder<B extends HomeFolderListBaseBean, V extends HomeFolderListBaseItem> extends HomeBaseHolder<B, V> {

    protected HomeFolderListBaseHolder(V itemView) {
        super(itemView);
    }

}
