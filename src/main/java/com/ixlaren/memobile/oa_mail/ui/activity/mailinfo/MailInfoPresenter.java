/*
 * Turns a contact's name and address into a mail with that single recipient, then opens the
 * compose screen through NewMailPresenter. The view's activity is used as the context for the
 * launch. The model adds no members, and onActivityResult ignores all results.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.mailinfo;

import android.content.Intent;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailBehavior;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailPresenter;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailStartBean;
import com.ixlaren.memobile.oa_mail.ui.base.OAMailBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：联系人信息
 */
public class MailInfoPresenter 
         extends OAMailBasePresenter<MailInfoContract.IMailInfoView, MailInfoContract.IIMailInfoModel>
         implements MailInfoContract.IMailInfoPresenter {

    public MailInfoPresenter(MailInfoContract.IMailInfoView iMailInfoView) {
        super(iMailInfoView);
    }

    @Override
    protected MailInfoContract.IIMailInfoModel initModel() {
        return new MailInfoModel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void writeEmail(String name, String email, String mailAccountId) {

        // The Mail's To list holds exactly one MailAddress; no subject or body is set here.
        Mail mail = new Mail();
        List<MailAddress> users = new ArrayList<MailAddress>();
        MailAddress mailAdress = new MailAddress();
        mailAdress.setEmail(email);
        mailAdress.setName(name);
        users.add(mailAdress);
        mail.setToUser(users);
        // Opens the mail with EDIT_DRAFT behavior and the given account id, which may be null.
        NewMailStartBean newMailStartBean = NewMailStartBean.builder()
                .setMailAccountId(mailAccountId)
                .setMail(mail)
                .setBehavior(NewMailBehavior.EDIT_DRAFT)
                .build();
        // handleInView supplies the view whose activity starts the compose screen.
        handleInView(iMailInfoView -> {
            NewMailPresenter.startNewMail(iMailInfoView.getActivity(), newMailStartBean);
        });
    }
}
