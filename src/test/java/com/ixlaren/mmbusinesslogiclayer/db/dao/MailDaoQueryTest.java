/*
 * Checks MailDao's queries on five mails spread over two accounts and two folders, inserted into a
 * database for a fresh per-test user id. The list query takes account, folder, fromUnid, toUnid,
 * keyword, limit and a newest-first flag. A limit of 0 returns every match, and null account or
 * folder leaves that filter off. The lookup and delete overloads without a folder are also
 * covered.
 */
package com.ixlaren.mmbusinesslogiclayer.db.dao;

import static org.junit.Assert.assertEquals;

import com.ixlaren.gdmail.dao.MailDao;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.mmbusinesslogiclayer.ClientHarness;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.db.DbManager;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mail list query of the per-user database: its account, folder, keyword, window and order rules. */
@RunWith(RobolectricTestRunner.class)
public class MailDaoQueryTest {
    private MailDao dao;

    @Before
    public void mails() throws Exception {
        ClientHarness.restart();
        // The open database is torn down before the user id changes, so the DAO works on a
        // database for the new id.
        DbManager.get().tearDown();
        // System.nanoTime makes the user id new for each test, so its database starts empty and
        // setup rows are not inserted twice.
        TempStatus.get().setUserId("mail-query-" + System.nanoTime());
        dao = MMClient.get().getJimInstance(MailDao.class);
        dao.createList(Arrays.asList(
                mail("a1", "INBOX", "u1", 100, "周报 第一周"),
                mail("a1", "INBOX", "u2", 200, "会议通知"),
                mail("a1", "INBOX", "u3", 300, "周报 第二周"),
                mail("a1", "SENT", "u4", 400, "周报 已发送"),
                mail("a2", "INBOX", "u5", 500, "周报 别的账号")));
    }

    private static Mail mail(String account, String folder, String unid, long sentDate, String subject) {
        Mail mail = new Mail();
        mail.setAccountId(account);
        mail.setFolderId(folder);
        mail.setUnid(unid);
        mail.setSentDate(sentDate);
        mail.setSubject(subject);
        return mail;
    }

    private static List<String> unids(List<Mail> mails) {
        List<String> result = new ArrayList<>();
        for (Mail mail : mails) {
            result.add(mail.getUnid());
        }
        return result;
    }

    @Test
    public void accountFolderAndKeywordNarrowTheListNewestFirst() {
        // The keyword matches u1 and u3 in a1 INBOX. u4 is in SENT and u5 in a2, so both drop out;
        // true orders them 300 before 100.
        assertEquals(Arrays.asList("u3", "u1"), unids(dao.query("a1", "INBOX", null, null, "周报", 0, true)));
        assertEquals(Arrays.asList("u1", "u2", "u3"), unids(dao.query("a1", "INBOX", null, null, null, 0, false)));
        // no account and no folder: every mail, cut to the limit
        assertEquals(Arrays.asList("u5", "u4"), unids(dao.query(null, null, null, null, null, 2, true)));
    }

    @Test
    public void theUnidBoundsAreTurnedIntoSentDatesOfTheSameFolder() {
        // fromUnid keeps the mails sent after it, toUnid those sent before it
        assertEquals(Arrays.asList("u2", "u3"), unids(dao.query("a1", "INBOX", "u1", null, null, 0, false)));
        // toUnid u3 becomes its sent date, 300, so only u1 at 100 and u2 at 200 remain. The bound
        // row itself is excluded, just as u1 is for fromUnid above.
        assertEquals(Arrays.asList("u1", "u2"), unids(dao.query("a1", "INBOX", null, "u3", null, 0, false)));
        // a bound from another folder is not found there, so it bounds nothing
        assertEquals(Arrays.asList("u1", "u2", "u3"), unids(dao.query("a1", "INBOX", "u4", null, null, 0, false)));
    }

    @Test
    public void aMailIsFoundByAccountAndUnidAndDeletedWithinItsFolderOnly() {
        // This overload finds a mail by account and unid alone, without a folder.
        assertEquals("会议通知", dao.query("a1", "u2").getSubject());
        // u2 is in INBOX, so a delete naming SENT leaves it in place.
        dao.delete("a1", "SENT", "u2");
        assertEquals("会议通知", dao.query("a1", "u2").getSubject());
        // The delete without a folder removes u2 wherever it is filed.
        dao.delete("a1", "u2");
        assertEquals(null, dao.query("a1", "u2"));
    }
}
