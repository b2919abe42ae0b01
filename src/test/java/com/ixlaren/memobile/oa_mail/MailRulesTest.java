/*
 * Checks two rules of the mail screens against the app's own classes under Robolectric: how
 * OAMailUtil.getReceiverNames turns a mail's To list into one line, and how NewMailAddressView
 * handles a second token for an address it already holds. Mails are built in memory through
 * mailTo, so no server or login is needed.
 */
package com.ixlaren.memobile.oa_mail;

import android.app.Activity;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailAddress;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.NewMailAddressBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailAddressView;
import com.ixlaren.memobile.oa_mail.ui.utils.OAMailUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Rules the mail screens rest on: how the receivers line is shortened, and that a recipient field
 * takes one token per address.
 */
@RunWith(RobolectricTestRunner.class)
public class MailRulesTest {

    /**
     * Puts the given addresses into a mutable list and sets it as the mail's To users; with no
     * arguments the list is empty.
     */
    private static Mail mailTo(MailAddress... to) {
        Mail mail = new Mail();
        mail.setToUser(new ArrayList<>(Arrays.asList(to)));
        return mail;
    }

    @Test
    public void receiverLineNamesAtMostFourAndFallsBackToTheAddress() {
        // An empty To list gives "无".
        assertEquals("无", OAMailUtil.getReceiverNames(mailTo()));
        // A receiver with no name shows its address, and the names are joined with a full-width
        // comma.
        assertEquals("张三，lisi@demo.example",
                OAMailUtil.getReceiverNames(mailTo(new MailAddress("张三", "zhangsan@demo.example"),
                        new MailAddress(null, "lisi@demo.example"))));
        List<MailAddress> five = new ArrayList<>();
        for (String name : new String[]{"甲", "乙", "丙", "丁", "戊"}) {
            five.add(new MailAddress(name, name + "@demo.example"));
        }
        // Of five receivers, only the first four are named, and "等人" is appended.
        assertEquals("甲，乙，丙，丁等人", OAMailUtil.getReceiverNames(mailTo(five.toArray(new MailAddress[0]))));
    }

    @Test
    public void aRecipientFieldKeepsOneTokenPerAddress() {
        // The field needs an activity context and a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewMailAddressView field = new NewMailAddressView(activity);
        activity.setContentView(field);
        field.addMember(new NewMailAddressBean(null, "李四", "lisi@demo.example"));
        // This has the same address as the first member, so it is dropped and the first name
        // stays.
        field.addMember(new NewMailAddressBean("lisi", "Li Si", "lisi@demo.example"));
        field.addMember(new NewMailAddressBean(null, null, "wangwu@demo.example"));
        // Runs the work posted to the main looper so the added members are in place before they
        // are read.
        ShadowLooper.idleMainLooper();
        List<NewMailAddressBean> members = field.getMembers();
        assertEquals(2, members.size());
        assertEquals("李四", members.get(0).getTitle());
        // With no name, the title falls back to the address.
        assertEquals("wangwu@demo.example", members.get(1).getTitle());
    }
}
