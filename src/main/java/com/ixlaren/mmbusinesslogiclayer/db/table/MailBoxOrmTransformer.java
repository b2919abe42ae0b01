/*
 * Copies mailbox fields between the MailBox model and the MailBoxOrm table entity in both
 * directions. id, boxLevel and sort are not touched: transform leaves them as MailBoxOrm's no-arg
 * constructor sets them, and untransformed does not carry them over.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;

/**
 * 邮箱实体类与数据库实体类转换器
 */
public class MailBoxOrmTransformer extends AbstractTransformer<MailBox, MailBoxOrm> {

    @Override
    public MailBoxOrm transform(@NonNull MailBox mailBox) {
        MailBoxOrm boxOrm = new MailBoxOrm();
        boxOrm.setAccountId(mailBox.getAccountId());
        boxOrm.setFlag(mailBox.getFlag());
        boxOrm.setMailCount(mailBox.getMailCount());
        // unReadCount maps to unreadCount, and folderId to mailFolderId, which together with
        // accountId forms the table's unique key.
        boxOrm.setUnreadCount(mailBox.getUnReadCount());
        boxOrm.setTitle(mailBox.getTitle());
        boxOrm.setMailFolderId(mailBox.getFolderId());
        return boxOrm;
    }

    @Override
    public MailBox untransformed(@NonNull MailBoxOrm srcModel) {
        MailBox mailBox = new MailBox();
        mailBox.setAccountId(srcModel.getAccountId());
        mailBox.setFlag(srcModel.getFlag());
        mailBox.setMailCount(srcModel.getMailCount());
        mailBox.setUnReadCount(srcModel.getUnreadCount());
        mailBox.setTitle(srcModel.getTitle());
        mailBox.setFolderId(srcModel.getMailFolderId());
        return mailBox;
    }

}
