package com.ixlaren.memobile.oa_mail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaren.gdmail.model.Mail;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.gestureedit.GesturePad;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomeActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.NewMailActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.widget.NewMailAddressView;
import com.taltetec.imagepickerlib.ImagePickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.MediaBean;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.clickUp;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Write a mail, take the recipient and the cc from the recent contacts, attach two files and
 * send it; it lands in both inboxes on the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeMailJobTest {

    @Test
    public void sendsAMailWithARecentContactAndAnAttachmentIntoTheRecipientsInbox() throws IOException {
        HomeActivity home = MailTestSupport.openMailFromAppCenter("zhangsan");
        // An earlier mail to wangwu, cc lisi, makes them recent contacts.
        MailTestSupport.sendMail("wangwu@demo.example", "lisi@demo.example", "你好", "<p>你好</p>", null);

        RecyclerView list = home.findViewById(R.id.rv_mail_list);
        waitFor("inbox", () -> itemCount(list) == 1);
        // Right of the back button sits the write button.
        ((ViewGroup) home.findViewById(R.id.ntb_title)).getChildAt(1).performClick();
        NewMailActivity compose = MailTestSupport.startNext(home, NewMailActivity.class);
        View root = compose.getWindow().getDecorView();

        // A tap on the To field focuses it and shows the recent contacts; tapping wangwu makes him
        // the recipient.
        NewMailAddressView to = compose.findViewById(R.id.nmav_receiver);
        layout(root);
        GesturePad.tap(to.getEditText(), 5, 5);
        RecyclerView recent = compose.findViewById(R.id.mRvLastContacts);
        waitFor("recent contacts", () -> itemCount(recent) == 2);
        layout(root);
        clickUp(recent.getChildAt(0));
        // The token field adds the member on its next turn of the main looper.
        waitFor("wangwu as recipient", () -> to.getMembers().size() == 1);
        assertEquals("wangwu@demo.example", to.getMembers().get(0).getEmail());

        // A tap on the collapsed 抄送/密送 row opens the Bcc row; lisi, the contact left, is the cc.
        NewMailAddressView cc = compose.findViewById(R.id.nmav_cc);
        View bcc = compose.findViewById(R.id.nmav_bcc);
        assertTrue("抄送/密送 shows, 密送 not", cc.isShown() && !bcc.isShown());
        GesturePad.tap(cc.getEditText(), 5, 5);
        assertTrue("the Bcc row opens", bcc.isShown());
        waitFor("lisi left in the recent contacts", () -> itemCount(recent) == 1);
        layout(root);
        clickUp(recent.getChildAt(0));
        waitFor("lisi as cc", () -> cc.getMembers().size() == 1);
        // Back in the To field the Bcc row closes, and lisi stays in the 抄送/密送 row.
        GesturePad.tap(to.getEditText(), 5, 5);
        assertTrue("抄送/密送 shows, 密送 not", cc.isShown() && !bcc.isShown());
        assertEquals("lisi@demo.example", cc.getMembers().get(0).getEmail());

        ((EditText) compose.findViewById(R.id.set_mail_theme)).setText("项目周报");
        // A tap on the mail's text focuses it, so it can be typed.
        EditText content = compose.findViewById(R.id.nmcet_mail_content);
        layout(root);
        GesturePad.tap(content, 5, 5);
        assertTrue("the text field takes the tap", content.hasFocus());
        content.setText("本周进度见附件");

        // The file picker hands back the chosen paths under "data" with result code 9999.
        String[] names = {"报销单-03.txt", "receipt-0315.csv"};
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(compose.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("进度：完成 80%".getBytes(StandardCharsets.UTF_8));
            }
            paths.add(file.getPath());
        }
        compose.findViewById(R.id.iv_add_file).performClick();
        Intent picker = shadowOf(compose).getNextStartedActivity();
        assertNotNull(picker);
        shadowOf(compose).receiveResult(picker, 9999, new Intent().putStringArrayListExtra("data", paths));
        RecyclerView attachments = compose.findViewById(R.id.rv_attachment_list);
        waitFor("attachment rows", () -> itemCount(attachments) == 2);
        // Each row shows its file's name and size left of its delete mark.
        layout(root);
        for (int i = 0; i < 2; i++) {
            View row = attachments.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_attachment_title);
            assertEquals(names[i], title.getText().toString());
            for (View text : new View[] {title, row.findViewById(R.id.tv_attachment_size)}) {
                int[] at = new int[2];
                int[] delete = new int[2];
                text.getLocationInWindow(at);
                row.findViewById(R.id.iv_delete).getLocationInWindow(delete);
                assertTrue(names[i] + ": name and size show beside the delete mark",
                        text.getWidth() > 0 && at[0] + text.getWidth() <= delete[0]);
            }
        }

        // Send is right of the cancel button; a sent mail closes the screen.
        ((ViewGroup) compose.findViewById(R.id.ntb_title)).getChildAt(1).performClick();
        waitFor("sent", compose::isFinishing);

        for (String user : new String[] {"wangwu", "lisi"}) {
            MailTestSupport.switchUser(user);
            Mail received = null;
            for (Mail mail : MailTestSupport.serverMails("inbox")) {
                if ("项目周报".equals(mail.getSubject())) {
                    received = mail;
                }
            }
            assertNotNull("the mail is in " + user + "'s inbox", received);
            assertEquals("zhangsan@demo.example", received.getMailFrom().getEmail());
            assertEquals(2, received.getAttachCount());
            assertEquals("wangwu@demo.example", received.getToUser().get(0).getEmail());
            assertEquals("lisi@demo.example", received.getToCC().get(0).getEmail());
            assertTrue(received.isUnread());
        }
    }

    // 添加图片 in a new mail opens the picture sheet: 相册, 拍摄, 本地文件 and 取消 under the
    // recent pictures, each where a finger finds it; 相册 opens the album, and the picture picked
    // there joins the mail.
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aPictureFromTheAlbumJoinsTheMail() throws IOException {
        NewMailActivity compose = newMail();
        StartFlow.tap(compose, R.id.iv_add_image);
        Intent sheetIntent = shadowOf(compose).getNextStartedActivity();
        ImagePickerActivity sheet = showSheet(sheetIntent).get();
        for (String word : new String[] {"相册", "拍摄", "本地文件", "取消"}) {
            StartFlow.onScreen(ChatFlow.textView(sheet.getWindow().getDecorView(), word));
        }
        StartFlow.tap(sheet, R.id.tv_album);
        Intent album = shadowOf(sheet).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), album.getComponent().getClassName());

        File picture = new File(compose.getCacheDir(), "site-86.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MediaBean> chosen = new ArrayList<>(Collections.singletonList(new MediaBean(picture.getPath())));
        shadowOf(sheet).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        assertTrue(sheet.isFinishing());
        shadowOf(compose).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        waitFor("picture row", () -> itemCount(compose.findViewById(R.id.rv_attachment_list)) == 1);
    }

    // 拍摄 on the picture sheet: the sheet is rebuilt while the camera app is open (the phone
    // turned, or memory ran short), and the photo taken still joins the mail.
    @Test
    @Config(qualifiers = "w360dp-h720dp")
    public void aPhotoTakenWhileTheSheetWasRebuiltJoinsTheMail() throws IOException {
        NewMailActivity compose = newMail();
        StartFlow.tap(compose, R.id.iv_add_image);
        Intent sheetIntent = shadowOf(compose).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<ImagePickerActivity> shown = showSheet(sheetIntent);
        // A camera app on the phone.
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(compose.getPackageManager()).addResolveInfoForIntent(
                new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        org.robolectric.Robolectric.setupContentProvider(com.ixlaren.memobile.MediaJobsTest.MediaScanner.class,
                android.provider.MediaStore.AUTHORITY);
        StartFlow.tap(shown.get(), R.id.tv_shoot);
        Intent capture = shadowOf(shown.get()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the photo where the capture intent asks.
        android.net.Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = compose.getContentResolver().openOutputStream(output)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }

        shown.recreate();
        ImagePickerActivity sheet = shown.get();
        shadowOf(sheet).receiveResult(capture, android.app.Activity.RESULT_OK, new Intent());
        assertTrue(sheet.isFinishing());
        ArrayList<String> paths = shadowOf(sheet).getResultIntent().getStringArrayListExtra(ImagePickerActivity.EXTRA_IMAGE_PATH_LIST);
        assertEquals(1, paths.size());
        assertTrue(String.valueOf(paths), paths.get(0) != null && new File(paths.get(0)).isFile());
        // It asked through the app's file provider, for the file the sheet returns: a file uri
        // handed to the camera app throws on Android 7 to 10.
        assertEquals(com.ixlaren.memobile.utils.file.FileIntentUtils.uriForFile(compose, new File(paths.get(0))), output);
        shadowOf(compose).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        waitFor("picture row", () -> itemCount(compose.findViewById(R.id.rv_attachment_list)) == 1);
    }

    /** zhangsan's mail app, and its write button tapped. */
    private static NewMailActivity newMail() {
        MailTestSupport.login("zhangsan");
        HomeActivity home = MailTestSupport.openMailApp(HomeActivity.class);
        // The write button answers once the mail account is read.
        waitFor("compose", () -> {
            ((ViewGroup) home.findViewById(R.id.ntb_title)).getChildAt(1).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        return MailTestSupport.startNext(home, NewMailActivity.class);
    }

    /** The picture sheet shown: the window gets the focus, as on a phone, and draws; the sheet slides up. */
    private static org.robolectric.android.controller.ActivityController<ImagePickerActivity> showSheet(Intent sheetIntent) {
        org.robolectric.android.controller.ActivityController<ImagePickerActivity> shown =
                org.robolectric.Robolectric.buildActivity(ImagePickerActivity.class, sheetIntent).setup();
        shown.windowFocusChanged(true);
        shown.get().getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        StartFlow.run(400);
        return shown;
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
