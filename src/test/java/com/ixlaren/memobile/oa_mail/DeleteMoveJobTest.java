package com.ixlaren.memobile.oa_mail;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomeActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.mailDetails.MailDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.chooseInLatestDialog;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.confirmLatestDialog;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.serverSubjects;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Select a mail with a long press and delete it into the trash, then move it back to the
 * inbox from the trash.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteMoveJobTest {

    @Test
    public void deletesTheSelectedMailIntoTheTrashAndRevertsItToTheInbox() {
        MailTestSupport.login("zhangsan");
        MailTestSupport.sendMail("zhangsan@demo.example", null, "待删除", "<p>旧通知</p>", null);
        HomeActivity home = MailTestSupport.openMailApp(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_mail_list);
        waitFor("inbox", () -> itemCount(list) == 2);
        layout(home.getWindow().getDecorView());

        // A long press starts selecting; a tap selects the newest mail.
        assertTrue(list.getChildAt(0).performLongClick());
        // The select boxes come with the next frame, before the finger can tap again.
        layout(home.getWindow().getDecorView());
        list.getChildAt(0).performClick();
        assertEquals("已选择1封邮件", ((TextView) home.findViewById(R.id.tv_select_count)).getText().toString());
        home.findViewById(R.id.tv_delete).performClick();
        confirmLatestDialog();
        waitFor("list after delete", () -> itemCount(list) == 1);
        assertFalse(serverSubjects("inbox").contains("待删除"));
        assertTrue(serverSubjects("trash").contains("待删除"));

        // In the trash the mail's menu offers "恢复", which moves it back to the inbox.
        HomeActivity again = MailTestSupport.openMailApp(HomeActivity.class);
        waitFor("inbox again", () -> itemCount(again.findViewById(R.id.rv_mail_list)) == 1);
        MailTestSupport.openFolder(again, "已删除");
        RecyclerView trash = again.findViewById(R.id.rv_mail_list);
        waitFor("trash list", () -> itemCount(trash) == 1);
        MailDetailsActivity details = MailTestSupport.openMail(again, 0);
        details.findViewById(R.id.iv_more).performClick();
        chooseInLatestDialog("恢复");
        waitFor("reverted", () -> serverSubjects("inbox").contains("待删除"));
        assertFalse(serverSubjects("trash").contains("待删除"));
    }

    @Test
    public void deletingTheOnlyMailLeavesTheListEmpty() {
        MailTestSupport.login("zhangsan");
        HomeActivity home = MailTestSupport.openMailApp(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.rv_mail_list);
        waitFor("inbox", () -> itemCount(list) == 1);
        layout(home.getWindow().getDecorView());

        assertTrue(list.getChildAt(0).performLongClick());
        layout(home.getWindow().getDecorView());
        list.getChildAt(0).performClick();
        home.findViewById(R.id.tv_delete).performClick();
        confirmLatestDialog();
        // The refresh after the delete finds no mail, so the deleted one no longer shows.
        waitFor("empty list after delete", () -> itemCount(list) == 0);
        assertTrue(serverSubjects("inbox").isEmpty());
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
