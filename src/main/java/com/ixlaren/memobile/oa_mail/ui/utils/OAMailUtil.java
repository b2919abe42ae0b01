/*
 * Turns a Mail into display strings for the mail screens: the sender shown by name, or by address
 * when the name is empty; a recipient line listing at most four of the To addresses; and the send
 * time in a short form and a detail form. getSenderName and getReceiverNames both go through
 * getTitleName for the name-or-address rule. The class keeps no state beyond one shared formatter.
 */
package com.ixlaren.memobile.oa_mail.ui.utils;

import android.text.TextUtils;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.memobile.utils.DynamicTimeFormat;
import com.ixlaren.mmbusinesslogiclayer.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 邮件界面工作类
 */

public class OAMailUtil {
    /**
     * Shared by every call to getFormatSendDate and created once when the class loads.
     */
    private static final DynamicTimeFormat TIME_FORMAT = new DynamicTimeFormat();

    //显示的最大收件人数目
    private static final int MAX_RECEIVER_SHOW_NUM = 4;

    /**
     * 获取邮件的发件人名字
     */
    public static String getSenderName(Mail mail) {
        MailAddress mailAddress = mail.getMailFrom();
        return getTitleName(mailAddress);
    }

    /**
     * 获取邮件发送人名字或者邮箱号
     */
    public static String getTitleName(MailAddress mailAddress) {
        // A null or empty name (TextUtils.isEmpty covers both) falls back to the email address,
        // which is returned without any check of its own.
        String senderName = mailAddress.getName();
        if (TextUtils.isEmpty(senderName)) {
            senderName = mailAddress.getEmail();
        }
        return senderName;
    }

    /**
     * 获取邮件的收件人名字
     */
    public static String getReceiverNames(Mail mail) {
        List<MailAddress> addressList = mail.getToUser();
        StringBuilder builder = new StringBuilder();

        // i is declared outside the loop so that afterwards it holds how many names were appended,
        // and that count picks the suffix below.
        int i = 0;
        for (; i < addressList.size() && i < MAX_RECEIVER_SHOW_NUM; i++) {
            if (i > 0) builder.append("，");

            MailAddress mailAddress = addressList.get(i);
            builder.append(OAMailUtil.getTitleName(mailAddress));
        }

        // No recipients gives "无", and reaching the limit adds "等人". With six recipients the loop
        // stops at i = 4, so the line shows four names and then "等人". Exactly four recipients also
        // get "等人", because i still ends at 4.
        if (i == 0) {
            builder.append("无");
        } else if (i >= MAX_RECEIVER_SHOW_NUM) {
            builder.append("等人");
        }

        return builder.toString();
    }

    /**
     * 获取邮件发送时间的简略形式
     */
    public static String getSimpleFormatSendDate(Mail mail) {
        long sendTime = mail.getSentDate();
        return DateUtils.buildTimeSimple(sendTime);
    }

    /**
     * 获取邮件发送时间用于详情
     */
    public static String getFormatSendDate(Mail mail) {
        long sendTime = mail.getSentDate();
        // The stored send time is handed to Date as milliseconds since the epoch.
        return TIME_FORMAT.format(new Date(sendTime));
    }

}
