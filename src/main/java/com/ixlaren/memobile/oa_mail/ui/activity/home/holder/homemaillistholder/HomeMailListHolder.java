/*
 * Binds a HomeMailListBean onto a HomeMailListItem created from the context, and forwards
 * selection to that item.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.home.holder.homemaillistholder;

import android.content.Context;
import android.text.TextUtils;

import com.ixlaren.memobile.oa_mail.ui.activity.home.bean.homemaillistbean.HomeMailListBean;
import com.ixlaren.memobile.oa_mail.ui.activity.home.widget.homemaillistitem.HomeMailListItem;

/**
 * mail list holder
 */

public class HomeMailListHolder extends HomeMailListBaseHolder<HomeMailListBean, HomeMailListItem> {

    public HomeMailListHolder(Context context) {
        super(new HomeMailListItem(context));
    }

    @Override
    protected void privateSetData(HomeMailListItem item, HomeMailListBean bean) {
        // As with folders, the resource icon is set only when the icon path is null or empty.
        String mailIconPath = bean.getMailIconPath();
        if (TextUtils.isEmpty(mailIconPath)){
            item.setResMailIcon(bean.getMailIconResId());
        }

        item.setMailSendDate(bean.getFormatDate());
        item.setMailSender(bean.getMailSender());
        item.setMailTitle(bean.getMailTitle());
        item.hasAttachment(bean.isHasAttachment());
        item.setUnread(bean.isUnread());

        // Whether the select control shows comes from the bean, so every rebind reapplies it; the
        // selected state itself is pushed separately through setSelected.
        item.showSelect(bean.isShowSelect());

    }

    @Override
    protected void privateSetSelected(HomeMailListItem item, boolean isSelected) {
        item.selectItem(isSelected);

    }
}
