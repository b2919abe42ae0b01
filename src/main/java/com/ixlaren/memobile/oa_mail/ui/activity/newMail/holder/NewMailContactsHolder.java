/*
 * Plain RecyclerView holder for contact rows that only wraps the given item view, with no binding
 * logic.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * desc: 新建邮件选择联系人的Holder
 */
public class NewMailContactsHolder extends RecyclerView.ViewHolder {
    public NewMailContactsHolder(View itemView) {
        super(itemView);
    }
}
