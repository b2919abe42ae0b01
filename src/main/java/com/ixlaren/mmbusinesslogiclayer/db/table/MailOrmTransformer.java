/*
 * Converts Mail to MailOrm and back. Address fields are stored as JSON text through toJson and
 * read back through toObj. The three recipient lists go through nonnullList, so they return as
 * empty lists rather than null, while the single sender address can return null. The entity's
 * boolean flags become 1 or 0 on the model.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮件表实体数据库表实体转换器
 */
public class MailOrmTransformer extends AbstractTransformer<Mail, MailOrm> {

    @Override
    public MailOrm transform(@NonNull Mail mail) {
        MailOrm mailOrm = new MailOrm();
        mailOrm.setAccountId(mail.getAccountId());
        mailOrm.setMailFolderId(mail.getFolderId());
        mailOrm.setUnid(mail.getUnid());
        mailOrm.setUnread(mail.isUnread());
        mailOrm.setSentDate(mail.getSentDate());
        mailOrm.setSubject(mail.getSubject());
        mailOrm.setMailFrom(toJson(mail.getMailFrom()));
        mailOrm.setToUser(toJson(mail.getToUser()));
        mailOrm.setToCC(toJson(mail.getToCC()));
        mailOrm.setToBCC(toJson(mail.getToBCC()));
        mailOrm.setEmergency(mail.isEmergency());
        mailOrm.setAttachCount(mail.getAttachCount());
        mailOrm.setStared(mail.isStared());
        return mailOrm;
    }

    @Nullable
    private String toJson(@Nullable Object object) {
        // A null object stays null, so the column is stored as NULL rather than as a JSON literal.
        return object == null ? null : GsonUtils.toJson(object);
    }

    /**
     * A null json string returns null without parsing. The cast is unchecked, so type must match
     * T, or a ClassCastException surfaces where the caller assigns the result.
     */
    private <T> T toObj(@Nullable String json, Type type) {
        //noinspection unchecked
        return json == null ? null : (T) GsonUtils.toClass(json, type);
    }

    /**
     * Parses a JSON array of addresses. A null column and a null parse result both yield a new
     * empty list.
     */
    private List<MailAddress> nonnullList(String json) {
        List<MailAddress> result = toObj(json, new TypeToken<List<MailAddress>>() {
        }.getType());
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    @Override
    public Mail untransformed(@NonNull MailOrm srcModel) {
        Mail mail = new Mail();
        mail.setAccountId(srcModel.getAccountId());
        mail.setFolderId(srcModel.getMailFolderId());
        mail.setUnid(srcModel.getUnid());
        // Entity booleans map to the model's int flags, true to 1 and false to 0; emergency and
        // stared below follow the same rule.
        mail.setUnRead(srcModel.getUnread() ? 1 : 0);
        mail.setSentDate(srcModel.getSentDate());
        mail.setSubject(srcModel.getSubject());
        // The sender is a single MailAddress, not a list, so it goes through toObj directly and
        // may be null.
        mail.setMailFrom(toObj(srcModel.getMailFrom(), MailAddress.class));
        mail.setToUser(nonnullList(srcModel.getToUser()));
        mail.setToCC(nonnullList(srcModel.getToCC()));
        mail.setToBCC(nonnullList(srcModel.getToBCC()));
        mail.setEmergency(srcModel.getEmergency() ? 1 : 0);
        mail.setAttachCount(srcModel.getAttachCount());
        mail.setStared(srcModel.getStared() ? 1 : 0);
        return mail;
    }
}
