/*
 * Tests the mail services against the fixture servers: listing folders and inbox mails for a
 * logged-in user, and failing when there is no login ticket. Both tests clear AccessTokenRetriever
 * first, so the call under test has to fetch a fresh token. The outcome therefore depends on
 * whether a ticket is present.
 */
package com.ixlaren.gdmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.gdmail.model.MailBoxFlag;
import com.ixlaren.gdmail.service.MailBoxService;
import com.ixlaren.gdmail.service.MailService;
import com.ixlaren.message.SdkFixture;
import com.ixlaren.oaoperation.service.impl.AccessTokenRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MailTest {

    /**
     * After login the CA token is fetched with the login's ticket; the folders and the inbox's
     * mails come from the CA server.
     */
    @Test
    public void inboxIsListedThroughTheCaServer() {
        SdkFixture.login("zhangsan", "123456");
        // Clearing forces a new token fetch with this login's ticket instead of reusing one from
        // an earlier test.
        SdkFixture.service(AccessTokenRetriever.class).clear();

        PlainActionFuture<List<MailBox>> boxes = PlainActionFuture.newFuture();
        SdkFixture.service(MailBoxService.class).listMailBox("zhangsan", null, boxes);
        MailBox inbox = null;
        for (MailBox box : SdkFixture.await(boxes)) {
            assertEquals("zhangsan", box.getAccountId());
            // The raw flag is wrapped in MailBoxFlag to test for the inbox; if several folders
            // carry it, the last one wins.
            if (MailBoxFlag.create(box.getFlag()).isInbox()) {
                inbox = box;
            }
        }
        if (inbox == null) {
            fail("no inbox among the folders");
        }
        assertTrue(inbox.getMailCount() >= 1);

        PlainActionFuture<List<Mail>> mails = PlainActionFuture.newFuture();
        SdkFixture.service(MailService.class).listMail("zhangsan", inbox.getFolderId(), null, 0, 20, mails);
        List<Mail> list = SdkFixture.await(mails);
        // The whole inbox must come back in this one page, because its size is compared with the
        // folder's mail count.
        assertEquals(inbox.getMailCount(), list.size());
        boolean welcome = false;
        for (Mail mail : list) {
            assertEquals(inbox.getFolderId(), mail.getFolderId());
            welcome |= "欢迎使用 Demo Corp 邮箱".equals(mail.getSubject());
        }
        assertTrue("the welcome mail is missing", welcome);
    }

    /**
     * Without a login ticket no token is asked for, and the mail call fails.
     */
    @Test
    public void mailCallFailsWithoutATicket() {
        // SdkFixture.jim() is used instead of login, and the user cache is reset, so no login
        // ticket is available.
        SdkFixture.jim();
        SdkFixture.service(UserService.class).resetUserCache();
        SdkFixture.service(AccessTokenRetriever.class).clear();
        PlainActionFuture<List<MailBox>> boxes = PlainActionFuture.newFuture();
        SdkFixture.service(MailBoxService.class).listMailBox("zhangsan", null, boxes);
        try {
            SdkFixture.await(boxes);
            fail("mail was listed without a ticket");
        } catch (RuntimeException e) {
            // The ticket failure may be wrapped, so every cause in the chain is searched for the
            // word Ticket.
            Throwable cause = e;
            boolean ticket = false;
            while (cause != null) {
                ticket |= String.valueOf(cause.getMessage()).contains("Ticket");
                cause = cause.getCause();
            }
            assertTrue(String.valueOf(e), ticket);
        }
    }
}
