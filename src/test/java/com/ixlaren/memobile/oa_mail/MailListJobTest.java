package com.ixlaren.memobile.oa_mail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomeActivity;
import com.ixlaren.memobile.oa_mail.ui.activity.home.HomePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.clickUp;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.containsText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.findByText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The mail list of the signed-in user, opened from the app center, its folders, pull to refresh
 * and load more.
 */
@RunWith(RobolectricTestRunner.class)
public class MailListJobTest {

    @Test
    public void inboxListsTheMailThenFoldersRefreshAndLoadMoreWork() {
        // The mail app opens from its icon in the app center.
        HomeActivity home = MailTestSupport.openMailFromAppCenter("zhangsan");
        View root = home.getWindow().getDecorView();
        RecyclerView list = home.findViewById(R.id.rv_mail_list);
        TextView title = home.findViewById(R.id.tv_main_title);

        // The inbox opens first and shows the welcome mail of the starting data.
        waitFor("inbox list", () -> itemCount(list) == 1);
        assertEquals("收件箱", title.getText().toString());
        layout(root);
        assertTrue(containsText(list, "欢迎使用 Demo Corp 邮箱"));

        // Pull to refresh asks the server again and finishes with the same single mail.
        SmartRefreshLayout refresh = home.findViewById(R.id.srl_mail_list_parent);
        assertTrue(refresh.autoRefresh());
        waitFor("refresh finished", () -> !refresh.isRefreshing());
        assertEquals(1, itemCount(list));

        // Loading more past the only mail finds nothing older: the list stays and says so.
        assertTrue(refresh.autoLoadMore());
        waitFor("load more finished", () -> !refresh.isLoading());
        assertEquals(1, itemCount(list));
        assertTrue(refresh.isNoMoreData());

        // The title opens the folder list; picking "已发送" shows that folder, empty for now.
        MailTestSupport.openFolder(home, "已发送");
        PopupWindow popup = MailTestSupport.latestPopup();
        waitFor("sent folder", () -> "已发送".equals(title.getText().toString()) && itemCount(list) == 0);
        assertFalse(popup.isShowing());
        assertTrue(home.findViewById(R.id.oamev_mail_list_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anotherFolderOpenedWhileSelectingClearsTheListAndSelectingStillEnds() {
        HomeActivity home = MailTestSupport.openMailFromAppCenter("zhangsan");
        RecyclerView list = home.findViewById(R.id.rv_mail_list);
        TextView title = home.findViewById(R.id.tv_main_title);
        waitFor("inbox list", () -> itemCount(list) == 1);
        layout(home.getWindow().getDecorView());
        assertTrue(list.getChildAt(0).performLongClick());

        // The mail app asked for "已发送" (the entry mail links and a closed mail use) brings this
        // screen back on that folder, which clears the list while the mail is still selected.
        HomePresenter.startOAMailHome(home, 32);
        assertSame(home, StartFlow.followOnTop(HomeActivity.class));
        waitFor("sent folder", () -> "已发送".equals(title.getText().toString())
                && containsText(home.findViewById(R.id.oamev_mail_list_empty), "没有邮件，休息一下吧"));

        // Select-all finds nothing; back leaves selecting, and a second back closes the screen.
        home.findViewById(R.id.tv_all_select).performClick();
        assertEquals("已选择0封邮件", ((TextView) home.findViewById(R.id.tv_select_count)).getText().toString());
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
