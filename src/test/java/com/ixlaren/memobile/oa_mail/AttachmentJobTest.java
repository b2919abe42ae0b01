/*
 * Drives an attachment from sending to opening. A file is written to the cache, mailed to the
 * logged-in user through the test support, and found under the opened mail's body. Tapping the
 * attachment's title must leave a local copy holding the same bytes and start another activity to
 * show it. The account and the details service fetched before the screens open are then used to
 * look up the downloaded copy, and tearDown closes any screen the test leaves open.
 */
package com.ixlaren.memobile.oa_mail;

import android.support.v7.widget.RecyclerView;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomeActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsActivity;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.clickUp;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.containsText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mail's attachment is listed under its body; a tap downloads it and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentJobTest {

    @Test
    public void tappingTheAttachmentDownloadsAndOpensIt() throws IOException {
        MailTestSupport.login("zhangsan");
        // A name with a space and a plus sign, which must come through unchanged both in the row
        // and in the local lookup.
        File plan = new File(CoreApplication.getAppContext().getCacheDir(), "plan v1+v2.txt");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            out.write("第一阶段：调研".getBytes(StandardCharsets.UTF_8));
        }
        MailTestSupport.sendMail("zhangsan@demo.example", null, "计划书", "<p>见附件</p>",
                Collections.singletonList(plan.getPath()));
        // The mail just sent is first in the inbox list; its unid keys the local attachment
        // lookups below.
        Mail sent = MailTestSupport.serverMails("inbox").get(0);
        String account = TempStatus.get().getUser().getEmail();
        MailDetailsService details = CoreApplication.getInstance().getJimInstance(MailDetailsService.class);

        HomeActivity home = MailTestSupport.openMailApp(HomeActivity.class);
        waitFor("inbox", () -> itemCount(home.findViewById(R.id.rv_mail_list)) == 2);
        MailDetailsActivity screen = MailTestSupport.openMail(home, 0);
        RecyclerView attachments = screen.findViewById(R.id.rv_attachment_list);
        // Each poll lays the screen out again, so rows that arrive after the mail's details load
        // are laid out before they are counted.
        waitFor("attachment row", () -> {
            layout(screen.getWindow().getDecorView());
            return itemCount(attachments) == 1;
        });
        assertTrue(containsText(attachments, "plan v1+v2.txt"));

        clickUp(screen.findViewById(R.id.tv_attachment_title));
        // The lookup gives null until the download has finished, so polling it waits for the
        // download; the same call then hands back the file to read.
        waitFor("downloaded attachment", () -> details.localMailAttachment(account, sent.getUnid(), "plan v1+v2.txt") != null);
        File local = details.localMailAttachment(account, sent.getUnid(), "plan v1+v2.txt");
        // Decoding the bytes as UTF-8 and comparing the text checks that the download kept the
        // content, Chinese characters included.
        assertEquals("第一阶段：调研", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        // peek leaves the started intent in place, so the assertion below can still take it with
        // getNextStartedActivity.
        waitFor("file opened", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
