package com.ixlaren.memobile.fragment.recentcontacts;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.activity.chat.ChatFlow.longPress;
import static com.ixlaren.memobile.activity.chat.ChatFlow.loginToHome;
import static com.ixlaren.memobile.activity.chat.ChatFlow.pickMenu;
import static com.ixlaren.memobile.activity.chat.ChatFlow.recentRow;
import static com.ixlaren.memobile.activity.chat.ChatFlow.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.address.createchat.CreateChatActivity;
import com.ixlaren.memobile.activity.chat.ChatActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.login.SyncingDispatcher;
import com.ixlaren.memobile.view.recentcontactsitemview.RecentContactsItemView;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * From the program's start: zhangsan logs in, lisi writes from his phone, and
 * the recent list shows, pins, marks read and deletes the conversation; the "+" menu opens its
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen: the chat area keeps room for a message while the "+" panel is open.
@Config(qualifiers = "w360dp-h640dp")
public class RecentContactsJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.srrv_recentcontacts);
    }

    // A received message makes a conversation with its unread count; leaving a draft shows it.
    @Test
    public void recentConversationsWithUnreadAndDraft() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        // A sync shows the loading mark in the title until it completes.
        ViewGroup title = (ViewGroup) ((NavigationBar) home.findViewById(R.id.nBar_navigation))
                .getViewByLocation(NavigationBar.Location.CENTER);
        SyncingDispatcher.get().dispatchSyncing();
        assertTrue(title.getChildAt(0) instanceof ImageView);
        StartFlow.idleUntil(() -> !(title.getChildAt(0) instanceof ImageView), StartFlow.WAIT);
        StartFlow.imSend("lisi", "123456", "zhangsan", "first hello");
        StartFlow.imSend("lisi", "123456", "zhangsan", "second hello");
        View row = recentRow(home, "second hello");
        StartFlow.idleUntil(() -> "2".equals(String.valueOf(((TextView) rowWith(list(home), "second hello")
                .findViewById(R.id.dpv_unread_count)).getText())), StartFlow.WAIT);
        assertTrue(rowWith(list(home), "second hello").findViewById(R.id.dpv_unread_count).isShown());
        assertTrue(anyContains(texts(row), "李四"));
        // The Recent tab carries the unread total.
        View tab = ((android.view.ViewGroup) home.findViewById(R.id.tb_home)).getChildAt(0);
        StartFlow.idleUntil(() -> anyContains(texts(tab), "2"), StartFlow.WAIT);

        // Open the chat, type without sending, leave: the draft is what the list shows.
        row.performClick();
        ChatActivity chat = StartFlow.follow(ChatActivity.class);
        StartFlow.type(chat, R.id.et_sendtext, "not sent yet");
        StartFlow.close(chat);
        View drafted = recentRow(home, "not sent yet");
        assertTrue(anyContains(texts(drafted), "[草稿]"));
        // Reading the chat cleared the unread count.
        assertFalse(((RecentContactsItemView) drafted).findViewById(R.id.dpv_unread_count).isShown());
        assertFalse(texts(tab).toString(), anyContains(texts(tab), "2"));
    }

    // Long-press: mark read, pin (moves first), delete.
    @Test
    public void pinMarkReadDelete() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        StartFlow.imSend("wangwu", "123456", "zhangsan", "from wangwu");
        StartFlow.imSend("lisi", "123456", "zhangsan", "from lisi");
        recentRow(home, "from wangwu");
        View lisi = recentRow(home, "from lisi");
        assertEquals(lisi, list(home).getChildAt(0));

        longPress(recentRow(home, "from wangwu"));
        // The menu comes once the list has looked the conversation up.
        StartFlow.idleUntil(() -> anyContains(StartFlow.dialogTexts(), "标为已读"), StartFlow.WAIT);
        pickMenu("标为已读");
        StartFlow.idleUntil(() -> !rowWith(list(home), "from wangwu").findViewById(R.id.dpv_unread_count).isShown(),
                StartFlow.WAIT);

        longPress(recentRow(home, "from wangwu"));
        StartFlow.idleUntil(() -> anyContains(StartFlow.dialogTexts(), "置顶聊天"), StartFlow.WAIT);
        pickMenu("置顶聊天");
        StartFlow.idleUntil(() -> rowWith(list(home), "from wangwu") == list(home).getChildAt(0), StartFlow.WAIT);
        assertTrue(list(home).getChildAt(0).isSelected());

        longPress(recentRow(home, "from lisi"));
        StartFlow.idleUntil(() -> anyContains(StartFlow.dialogTexts(), "删除该聊天"), StartFlow.WAIT);
        pickMenu("删除该聊天");
        StartFlow.idleUntil(() -> rowWith(list(home), "from lisi") == null, StartFlow.WAIT);
        assertNull(rowWith(list(home), "from lisi"));
    }

    // The top-right "+" menu: create a chat opens the member picker.
    @Test
    public void plusMenuCreatesChat() {
        HomeActivity home = loginToHome("zhangsan", "123456");
        NavigationBar bar = home.findViewById(R.id.nBar_navigation);
        bar.getViewByLocation(NavigationBar.Location.RIGHT_FIRST).performClick();
        StartFlow.idle(100);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        assertEquals(3, menu.getAdapter().getCount());
        assertTrue(anyContains(texts(menu), "发起聊天"));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        StartFlow.awaitStarted(CreateChatActivity.class);
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
