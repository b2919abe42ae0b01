/*
 * Converts MailDetail to MailDetailsOrm and back, storing the attachment list as one JSON string
 * in the entity's attachList. In both directions a missing list becomes an empty one, so
 * untransformed never gives MailDetail a null attachment list. No row id is copied either way.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.gdmail.model.MailAttachment;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;

import java.util.ArrayList;
import java.util.List;

public class MailDetailsOrmTransformer extends AbstractTransformer<MailDetail, MailDetailsOrm> {
    @Override
    public MailDetailsOrm transform(@NonNull MailDetail mailDetail) {
        MailDetailsOrm orm = new MailDetailsOrm();
        orm.setAccountId(mailDetail.getAccountId());
        orm.setUnid(mailDetail.getUnid());
        orm.setContent(mailDetail.getContent());
        orm.setReadTime(mailDetail.getReadTime());
        List<MailAttachment> attachList = mailDetail.getAttachList();
        // A null list is replaced by an empty one before serialising, so toJson is always given a
        // list.
        if (attachList == null) {
            attachList = new ArrayList<>();
        }
        orm.setAttachList(GsonUtils.toJson(attachList));
        return orm;
    }

    @Override
    public MailDetail untransformed(@NonNull MailDetailsOrm srcModel) {
        MailDetail mailDetail = new MailDetail();
        mailDetail.setAccountId(srcModel.getAccountId());
        mailDetail.setUnid(srcModel.getUnid());
        mailDetail.setContent(srcModel.getContent());
        mailDetail.setReadTime(srcModel.getReadTime());
        String attachList = srcModel.getAttachList();
        List<MailAttachment> attachments = new ArrayList<>();
        // A null or empty column skips parsing. A null parse result also falls back to the empty
        // list created above.
        if (attachList != null && !attachList.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson can build
            // MailAttachment elements rather than untyped maps.
            List<MailAttachment> list = GsonUtils.toClass(attachList, new TypeToken<List<MailAttachment>>(){}.getType());
            if (list != null) {
                attachments = list;
            }
        }
        mailDetail.setAttachList(attachments);
        return mailDetail;
    }
}
