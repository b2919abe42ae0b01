/*
 * Registers four conversions with the UIBeanConverter base class, each a lambda keyed by target
 * class and source class, that turn mail model objects into beans for the details screen. A Mail
 * alone becomes a title-only MailDetailsItemBean. A Pair of Mail and MailDetail becomes an item
 * with a sender header and a content body, and it keeps the MailDetail so that obtainMailDetail
 * can read it back. A MailAttachment becomes an attachment row bean with an icon chosen by file
 * suffix. A Mail converted to List becomes the grouped rows that BaseDetailsAdapter shows.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.ixlaren.common.util.FileUtils;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.gdmail.model.MailAttachment;
import com.ixlaren.gdmail.model.MailDetail;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.UIBeanConverter;
import com.ixlaren.memobile.manager.FileIconManager;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsBaseBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsGroupBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsReceiverDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsSenderDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsSubjectBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailsbasedetailsbean.BaseDetailsTitleBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsBaseDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsItemBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsMainDetailsBean;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean.MailDetailsTitleBean;
import com.ixlaren.memobile.oa_mail.ui.utils.OAMailUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件详情UI转换
 */

class MailDetailsUIBeanConverter extends UIBeanConverter {

    /**
     * Key for the business data slot that the Pair converter writes and obtainMailDetail reads, so
     * both sides must use this same constant.
     */
    private static final String MAIL_DETAIL = "mail_detail";

    MailDetailsUIBeanConverter() {
        // Title-only item: the header holds just the subject and the body slot is null, so
        // MailDetailsAdapter counts zero items for that section.
        setupBeanConverter(MailDetailsItemBean.class, Mail.class, (mail, type) -> {
            MailDetailsTitleBean titleBean = new MailDetailsTitleBean(mail.getSubject());
            return new MailDetailsItemBean(titleBean, null);
        });
        // The pair's first element must be a Mail and its second a MailDetail, or the casts throw
        // ClassCastException. The sender address is also dereferenced, so it must be non-null.
        setupBeanConverter(MailDetailsItemBean.class, Pair.class, (pair, type) -> {
            Mail mail = (Mail) pair.first;
            MailAddress mailFrom = mail.getMailFrom();
            MailDetailsBaseDetailsBean baseDetailsBean = new MailDetailsBaseDetailsBean(
                    OAMailUtil.getTitleName(mailFrom),
                    mailFrom.getEmail(),
                    OAMailUtil.getReceiverNames(mail),
                    null,
                    OAMailUtil.getFormatSendDate(mail));
            // The body bean carries only the mail content; its two other arguments are left null.
            MailDetail mailDetail = (MailDetail) pair.second;
            MailDetailsMainDetailsBean mainDetailsBean = new MailDetailsMainDetailsBean(
                    mailDetail.getContent(),
                    null,
                    null);
            MailDetailsItemBean itemBean = new MailDetailsItemBean(baseDetailsBean, mainDetailsBean);
            // Stores the raw MailDetail on the item, outside the displayed beans, so callers can
            // get it back later through obtainMailDetail.
            itemBean.putBusinessData(MAIL_DETAIL, mailDetail);
            return itemBean;
        });

        // The suffix is taken from the decoded name and selects the file icon. Both the decoded
        // name and the raw name are passed on, together with the size and a fixed download icon.
        setupBeanConverter(MailAttachmentBean.class, MailAttachment.class, (mailAttachment, type) -> {
            String completeFileName = mailAttachment.getDecodedName();
            String suffix = FileUtils.getFileSuffix(completeFileName);
            int fileIconResId = FileIconManager.getAppIconResId(suffix);
            return new MailAttachmentBean(suffix, completeFileName, mailAttachment.getName(),
                    mailAttachment.getSize(), fileIconResId, R.drawable.attachment_download_icon);
        });

        // Groups are added in a fixed order: subject, sender, then To, Cc and Bcc. The subject and
        // sender groups get a null child list, so they show as headers only.
        setupBeanConverter(List.class, Mail.class, (mail, type) -> {
            List<BaseDetailsGroupBean> baseDetailsList = new ArrayList<>();
            // 邮件主题头部
            BaseDetailsSubjectBean subjectBean = new BaseDetailsSubjectBean(mail.getSubject(), OAMailUtil.getFormatSendDate(mail));
            baseDetailsList.add(new BaseDetailsGroupBean(subjectBean, null));
            // 发件人详情头部
            MailAddress mailFrom = mail.getMailFrom();
            String email = mailFrom.getEmail();
            // A null or empty sender address is replaced by a placeholder text, so the sender row
            // never shows a blank address.
            if (TextUtils.isEmpty(email)) {
                email = "无";
            }
            BaseDetailsSenderDetailsBean senderDetailsBean = new BaseDetailsSenderDetailsBean(OAMailUtil.getTitleName(mailFrom), email);
            baseDetailsList.add(new BaseDetailsGroupBean(senderDetailsBean, null));
            // 收件人
            List<MailAddress> receivers = mail.getToUser();
            // A recipient group is added only when its list is non-null and non-empty. For
            // example, a mail with two To addresses and no Cc or Bcc yields three groups: subject,
            // sender, and a receiver-titled group with two rows.
            if (receivers != null && !receivers.isEmpty()) {
                BaseDetailsTitleBean titleBean = new BaseDetailsTitleBean(R.string.receiver);
                List<BaseDetailsBaseBean> receiverList = new ArrayList<>();
                for (MailAddress mailAddress : receivers) {
                    receiverList.add(new BaseDetailsReceiverDetailsBean(OAMailUtil.getTitleName(mailAddress), mailAddress.getEmail()));
                }
                baseDetailsList.add(new BaseDetailsGroupBean(titleBean, receiverList));
            }
            // 抄送收件人
            List<MailAddress> ccs = mail.getToCC();
            // Same pattern as the To block, but titled with the cc string.
            if (ccs != null && !ccs.isEmpty()) {
                BaseDetailsTitleBean titleBean = new BaseDetailsTitleBean(R.string.cc);
                List<BaseDetailsBaseBean> receiverList = new ArrayList<>();
                for (MailAddress mailAddress : ccs) {
                    receiverList.add(new BaseDetailsReceiverDetailsBean(OAMailUtil.getTitleName(mailAddress), mailAddress.getEmail()));
                }
                baseDetailsList.add(new BaseDetailsGroupBean(titleBean, receiverList));
            }
            // 密送收件人
            List<MailAddress> bccs = mail.getToBCC();
            // Same pattern again for Bcc addresses, titled with the bcc string.
            if (bccs != null && !bccs.isEmpty()) {
                BaseDetailsTitleBean titleBean = new BaseDetailsTitleBean(R.string.bcc);
                List<BaseDetailsBaseBean> receiverList = new ArrayList<>();
                for (MailAddress mailAddress : bccs) {
                    receiverList.add(new BaseDetailsReceiverDetailsBean(OAMailUtil.getTitleName(mailAddress), mailAddress.getEmail()));
                }
                baseDetailsList.add(new BaseDetailsGroupBean(titleBean, receiverList));
            }
            return baseDetailsList;
        });
    }

    /**
     * Gives a meaningful result only for items built by the Pair converter, because only those put
     * a value under MAIL_DETAIL.
     */
    public static MailDetail obtainMailDetail(MailDetailsItemBean bean) {
        return (MailDetail) bean.getBusinessData(MAIL_DETAIL);
    }
}
