/*
 * A content entry of kind MAIL_MAIN_DETAILS (code 3). It holds the mail body as an HTML string,
 * the WebViewClient to use with it, and the list of attachments.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.maildetailscontentbean;

import android.webkit.WebViewClient;

import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.bean.mailattachmentbean.MailAttachmentBean;

import java.util.List;

/**
 * 邮件正文（HTML）与附件列表
 */
public class MailDetailsMainDetailsBean extends MailDetailsContentBean {

    private final String mMailContentHtml;
    private final WebViewClient mWebViewClient;
    /**
     * The only field that is not final: setAttachmentList can replace the list after construction,
     * while the HTML and the client stay as built.
     */
    private List<MailAttachmentBean> mAttachmentList;

    public MailDetailsMainDetailsBean(String mailContentHtml, WebViewClient webViewClient,
                                      List<MailAttachmentBean> attachmentList) {
        super(MailDetailsContentType.MAIL_MAIN_DETAILS);
        mMailContentHtml = mailContentHtml;
        mWebViewClient = webViewClient;
        mAttachmentList = attachmentList;
    }

    public String getMailContentHtml() {
        return mMailContentHtml;
    }

    /**
     * May be null: the web view then keeps its default client.
     */
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * everyone who reads this bean afterwards.
     */
    public List<MailAttachmentBean> getAttachmentList() {
        return mAttachmentList;
    }

    public void setAttachmentList(List<MailAttachmentBean> attachmentList) {
        mAttachmentList = attachmentList;
    }
}
