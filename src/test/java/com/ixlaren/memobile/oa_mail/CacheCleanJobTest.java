/*
 * Puts one attachment into the local cache, then drives the cache screen through measuring,
 * cleaning and picking a capacity. The download goes straight through the mail details service,
 * and an AtomicReference holds either the file or the failure, so the poll can tell which one
 * arrived. The size label must show a measured total that is not zero, the clean button and its
 * confirmation must empty the cache and remove the file from the service's lookup, and the
 * capacity dialog's second row must be saved as threshold index 1.
 */
package com.ixlaren.memobile.oa_mail;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.gdmail.service.MailDetailsService;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.base.CoreApplication;
import com.ixlaren.memobile.oa_mail.ui.activity.cacheClean.CacheCleanActivity;
import com.ixlaren.mmbusinesslogiclayer.statuscache.SettingStatus;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.confirmLatestDialog;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * The cache screen measures the downloaded attachments, cleans them, and sets the alarm
 * capacity.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanJobTest {

    @Test
    public void measuresCleansTheAttachmentCacheAndSetsTheCapacity() throws IOException {
        MailTestSupport.login("zhangsan");
        File data = new File(CoreApplication.getAppContext().getCacheDir(), "data.csv");
        try (FileOutputStream out = new FileOutputStream(data)) {
            out.write("a,b,c\n1,2,3\n".getBytes(StandardCharsets.UTF_8));
        }
        MailTestSupport.sendMail("zhangsan@demo.example", null, "数据", "<p>数据</p>", Collections.singletonList(data.getPath()));
        Mail mail = MailTestSupport.serverMails("inbox").get(0);
        String account = TempStatus.get().getUser().getEmail();
        MailDetailsService service = CoreApplication.getInstance().getJimInstance(MailDetailsService.class);
        // Holds a File on success or the Throwable on failure; typing it as Object lets one
        // reference carry either, and only a File ends the wait below.
        AtomicReference<Object> downloaded = new AtomicReference<>();
        service.downloadMailAttachment(account, mail.getUnid(), "data.csv", new ActionListener<File>() {
            @Override
            public void onResponse(File file) {
                downloaded.set(file);
            }

            @Override
            public void onFailure(Throwable e) {
                downloaded.set(e);
            }
        });
        waitFor("attachment in the cache", () -> downloaded.get() instanceof File);

        CacheCleanActivity screen = Robolectric.buildActivity(CacheCleanActivity.class).setup().get();
        TextView size = screen.findViewById(R.id.tv_cache_size);
        // Waits until the label shows a measured total, then requires that total not to be zero
        // bytes, which the downloaded csv rules out.
        waitFor("measured cache", () -> size.getText().toString().startsWith("邮件缓存共"));
        assertNotEquals("邮件缓存共 0 B", size.getText().toString());

        screen.findViewById(R.id.btn_cache_clean).performClick();
        // The clean button asks first; the latest dialog is confirmed before the cleaned text is
        // awaited.
        confirmLatestDialog();
        waitFor("cleaned", () -> "没有需要清理的缓存".equals(size.getText().toString()));
        // Besides the label's text, the service itself must no longer find the attachment locally.
        assertNull(service.localMailAttachment(account, mail.getUnid(), "data.csv"));

        // The capacity row opens a single-choice list; the pick is saved and shown.
        screen.findViewById(R.id.tv_capacity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A list view has no child views until it is laid out, so getChildAt(1) would be null
        // without this pass.
        MailTestSupport.layout(dialog.getWindow().getDecorView());
        // Clicks the second row, position 1 with id 1, so the saved threshold index must be 1.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
        assertEquals(1, SettingStatus.get().getWaringStorageThreshold().getThresholdIndex());
    }
}
