/*
 * Drives the mail screens end to end under Robolectric. One account sends a mail with one To and
 * one Cc address. The To account then opens it from its inbox, replies to all through the detail
 * screen's menu, and forwards it. The reply's prefilled recipients and subject are checked and the
 * reply is sent, then the forward's subject and empty To field are checked. Last, the sender's
 * server inbox is read to confirm the reply arrived. Each step waits on a condition, not a fixed
 * time, because loading, prefilling and sending finish asynchronously.
 */
package com.ixlaren.memobile.oa_mail;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomeActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailAddressView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.chooseInLatestDialog;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Reply to all from a mail's menu (sender as To, the other recipients as Cc, "回复：" subject)
 * and send it; forward starts with "转发：" and no recipient.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyForwardJobTest {

    @Test
    public void replyAllGoesToSenderAndCcAndForwardStartsEmpty() {
        MailTestSupport.login("lisi");
        MailTestSupport.sendMail("zhangsan@demo.example", "wangwu@demo.example", "采购清单", "<p>请确认清单</p>", null);
        // The mail goes out as the sending account; switching makes its To recipient the one who
        // reads and answers it, so the reply's To must be the sender and its Cc the other
        // recipient.
        MailTestSupport.switchUser("zhangsan");

        HomeActivity home = MailTestSupport.openMailApp(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_mail_list);
        waitFor("inbox", () -> itemCount(list) == 2);
        MailDetailsActivity details = MailTestSupport.openMail(home, 0);

        details.findViewById(R.id.iv_more).performClick();
        chooseInLatestDialog("回复全部");
        NewMailActivity reply = MailTestSupport.startNext(details, NewMailActivity.class);
        NewMailAddressView to = reply.findViewById(R.id.nmav_receiver);
        NewMailAddressView cc = reply.findViewById(R.id.nmav_cc);
        EditText subject = reply.findViewById(R.id.set_mail_theme);
        // Both address views fill asynchronously, so their members are read only after each holds
        // exactly one entry.
        waitFor("reply prefilled", () -> to.getMembers().size() == 1 && cc.getMembers().size() == 1);
        assertEquals("lisi@demo.example", to.getMembers().get(0).getEmail());
        assertEquals("wangwu@demo.example", cc.getMembers().get(0).getEmail());
        assertEquals("回复：采购清单", subject.getText().toString());
        ((EditText) reply.findViewById(R.id.nmcet_mail_content)).setText("已确认");
        ((ViewGroup) reply.findViewById(R.id.ntb_title)).getChildAt(1).performClick();
        waitFor("reply sent", reply::isFinishing);

        // The detail screen object is reused for the forward, its menu opened a second time after
        // the reply screen has finished.
        details.findViewById(R.id.iv_more).performClick();
        chooseInLatestDialog("转发");
        NewMailActivity forward = MailTestSupport.startNext(details, NewMailActivity.class);
        EditText forwardSubject = forward.findViewById(R.id.set_mail_theme);
        waitFor("forward prefilled", () -> "转发：采购清单".equals(forwardSubject.getText().toString()));
        assertTrue(((NewMailAddressView) forward.findViewById(R.id.nmav_receiver)).getMembers().isEmpty());

        MailTestSupport.switchUser("lisi");
        boolean replied = false;
        // The server inbox is scanned for a subject match instead of a fixed position, so other
        // mails already in that inbox do not affect the check.
        for (Mail mail : MailTestSupport.serverMails("inbox")) {
            replied |= "回复：采购清单".equals(mail.getSubject());
        }
        assertTrue("the reply is in lisi's inbox", replied);
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
