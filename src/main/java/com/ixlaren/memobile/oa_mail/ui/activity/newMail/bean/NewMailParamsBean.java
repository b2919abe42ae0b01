/*
 * Carries what is needed to send one mail: the to, cc and bcc address lists, the attachment list,
 * the subject and the body. Nothing is validated, so any field may be null, and callers read and
 * change it only through plain getters and setters.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean;

import java.util.List;

/**
 * desc: 发送邮件所需要的参数实体类
 */
public class NewMailParamsBean extends NewMailBaseBean {

    private List<NewMailAddressBean> receiverList;
    private List<NewMailAddressBean> ccList;
    private List<NewMailAddressBean> bccList;
    /**
     * Attachment entries of the same FileInfoBean type that the attachment row holder reads its
     * icon suffix, file name and formatted size from.
     */
    private List<FileInfoBean> attachmentList;
    private String subject;
    private String mailContent;

    /**
     * Takes the six values in field order. The lists are stored as references, not copies, so
     * later changes to a caller's list show through the getters.
     */
    public NewMailParamsBean(List<NewMailAddressBean> receiverList, List<NewMailAddressBean> ccList,
                             List<NewMailAddressBean> bccList, List<FileInfoBean> attachmentList,
                             String subject, String mailContent) {
        this.receiverList = receiverList;
        this.ccList = ccList;
        this.bccList = bccList;
        this.attachmentList = attachmentList;
        this.subject = subject;
        this.mailContent = mailContent;
    }

    public List<NewMailAddressBean> getReceiverList() {
        return receiverList;
    }

    /**
     * Replaces the whole list reference; the other setters behave the same way.
     */
    public void setReceiverList(List<NewMailAddressBean> receiverList) {
        this.receiverList = receiverList;
    }

    public List<NewMailAddressBean> getCcList() {
        return ccList;
    }

    public void setCcList(List<NewMailAddressBean> ccList) {
        this.ccList = ccList;
    }

    public List<NewMailAddressBean> getBccList() {
        return bccList;
    }

    public void setBccList(List<NewMailAddressBean> bccList) {
        this.bccList = bccList;
    }

    public List<FileInfoBean> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<FileInfoBean> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMailContent() {
        return mailContent;
    }

    public void setMailContent(String mailContent) {
        this.mailContent = mailContent;
    }
}
