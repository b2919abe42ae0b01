/*
 * Binds one search result bean onto a list item that the holder builds itself from the context.
 * Each bind copies the date, sender, title and attachment flag into the item.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.searchMail.holder;

import android.content.Context;
import android.text.TextUtils;

import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.bean.SearchMailListBean;
import com.ixlaren.memobile.oa_mail.ui.activity.searchMail.widget.SearchMailListItem;

public class SearchMailListHolder extends SearchMailListBaseHolder<SearchMailListBean, SearchMailListItem> {

    public SearchMailListHolder(Context context) {
        super(new SearchMailListItem(context));
    }

    @Override
    protected void privateSetData(SearchMailListItem item, SearchMailListBean b) {

        String mailIconPath = b.getMailIconPath(); // 获取邮件图标地址
        // TextUtils.isEmpty treats null and "" alike, and either one selects the drawable resource
        // id.
        if (TextUtils.isEmpty(mailIconPath)) {
            item.setResMailIcon(b.getMailIconResId());
        }

        item.setMailSendDate(b.getFormatDate()); // 设置邮件发送时间
        item.setMailSender(b.getMailSender()); // 设置邮件发件人
        item.setMailTitle(b.getMailTitle()); // 设置邮件标题
        item.hasAttachment(b.isHasAttachment()); // 邮件是否含有附件
    }

}
