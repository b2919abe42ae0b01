/*
 * Drives the group screens under Robolectric against StubServer. Each test either logs in, opens a
 * group's settings and reads its texts and view visibility, or calls
 * GroupCreateMode.launchChatSession directly and checks the RecentContactsBean or error it
 * reports. Result turns that asynchronous listener into a value the test thread can wait on.
 * GroupFlow.Phone is a second login on the same server, so a change made by one user can be
 * checked from another's side; try-with-resources closes it.
 */
package com.ixlaren.memobile.fragment.address.group;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixlaren.api.ActionListener;
import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.address.settings.group.ChatGroupSettingsActivity;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.fragment.address.group.create.GroupCreateMode;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The rules the group screens rest on: what a plain member may do in the settings, and how a chosen
 * set of people turns into a chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GroupRulesTest {

    @Before
    public void setUp() {
        // Resetting the shared server before every test keeps one test's changes, such as lisi
        // quitting or the Trio group being created, out of the next test.
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    // The owner manages the group: add members, set admins, dissolve.
    @Test
    public void ownerGetsTheManagerRowsAndDissolve() {
        // zhangsan is the owner case: the settings screen for Demo Group as opened from zhangsan's
        // home.
        ChatGroupSettingsActivity settings = GroupFlow.groupSettings(ChatFlow.loginToHome("zhangsan", "123456"), "Demo Group");
        List<String> shown = texts(settings);
        // The whole list of shown texts is the failure message, so a missing row prints everything
        // the screen did show.
        assertTrue(shown.toString(), anyContains(shown, "添加成员"));
        assertTrue(anyContains(shown, "设置管理员"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.disolveGroupBtn).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.mBottomLayout).getVisibility());
    }

    // A plain member only reads the name, has no manager rows, and can quit: the others see it.
    @Test
    public void memberReadsTheNameOnlyAndCanQuit() {
        // The same group opened by lisi, a plain member, whose screen lacks both manager rows and
        // the dissolve button.
        ChatGroupSettingsActivity settings = GroupFlow.groupSettings(ChatFlow.loginToHome("lisi", "123456"), "Demo Group");
        List<String> shown = texts(settings);
        assertFalse(shown.toString(), anyContains(shown, "添加成员"));
        assertFalse(anyContains(shown, "设置管理员"));
        assertEquals(View.GONE, settings.findViewById(R.id.disolveGroupBtn).getVisibility());

        GroupFlow.tap(GroupFlow.row(settings, "群名称"));
        FragmentAssistantActivity edit = StartFlow.followOnTop(FragmentAssistantActivity.class);
        // Waiting for the current name means the field checked below is the loaded one, not an
        // empty field still waiting for its text.
        GroupFlow.awaitText(edit, "Demo Group");
        EditText name = edit.findViewById(R.id.mEtContent);
        assertFalse(name.isEnabled());
        assertFalse(anyContains(texts(edit), "保存"));
        // Closing the editor returns to the settings screen, whose quit button is used next.
        edit.finish();

        StartFlow.click(settings, R.id.exitGourpBtn);
        StartFlow.clickDialogOk();
        // Waiting for the settings screen to finish means the quit has gone through before the
        // server is read from zhangsan's side.
        StartFlow.runUntil(settings::isFinishing, StartFlow.WAIT);
        try (GroupFlow.Phone zhangsan = new GroupFlow.Phone("zhangsan", "123456")) {
            // Read through zhangsan's own login: once lisi has left, the group's members array
            // holds 2 entries.
            assertEquals(2, zhangsan.group("g-demo").getAsJsonArray("members").size());
        }
    }

    /** What a launch gave back: the session, or the error. */
    private static final class Result implements ActionListener<RecentContactsBean> {
        RecentContactsBean bean;
        Throwable error;
        /**
         * A single answer sets either bean or error, and done is set in both callbacks, so await
         * returns on success and on failure alike.
         */
        boolean done;

        @Override
        public void onResponse(RecentContactsBean b) {
            bean = b;
            done = true;
        }

        @Override
        public void onFailure(Throwable e) {
            error = e;
            done = true;
        }

        Result await() {
            // Waits, bounded by StartFlow.WAIT, until either callback has run; returning this lets
            // a call chain straight to error or bean.
            StartFlow.runUntil(() -> done, StartFlow.WAIT);
            return this;
        }
    }

    /**
     * Only id and title are set; every other field of the row keeps its default.
     */
    private static AddressItemBean person(String id, String name) {
        AddressItemBean b = new AddressItemBean();
        b.setId(id);
        b.setTitle(name);
        return b;
    }

    // Nobody chosen fails; me and one other opens a one-to-one chat and makes no group; three or
    // more make a group under the given name.
    @Test
    public void chosenPeopleMakeAOneToOneChatOrAGroup() {
        ChatFlow.loginToHome("zhangsan", "123456");
        AddressItemBean me = person("zhangsan", "张三");

        Result none = new Result();
        new GroupCreateMode().launchChatSession(null, null, new ArrayList<>(Arrays.asList(me)), none);
        // A list that holds only the caller counts as nobody chosen: the listener gets a failure
        // with this message instead of a session.
        assertEquals("未选择人员!", none.await().error.getMessage());

        try (GroupFlow.Phone lisi = new GroupFlow.Phone("lisi", "123456")) {
            Result pair = new Result();
            new GroupCreateMode().launchChatSession(null, null,
                    new ArrayList<>(Arrays.asList(me, person("lisi", "李四"))), pair);
            assertNull(pair.await().error);
            // For two people the session's chat id is the other person's id, lisi, and its type is
            // USER.
            assertEquals("lisi", pair.bean.getChatId());
            assertEquals(ChatType.USER, pair.bean.getChatType());
            // lisi still has just 1 group, so the pair made no group.
            assertEquals(1, lisi.groupNames().size());

            Result trio = new Result();
            // With a name and three people the result is a GROUP chat under that name, and lisi's
            // own group list now contains Trio.
            new GroupCreateMode().launchChatSession("Trio", false,
                    new ArrayList<>(Arrays.asList(me, person("lisi", "李四"), person("wangwu", "王五"))), trio);
            assertNull(trio.await().error);
            assertEquals(ChatType.GROUP, trio.bean.getChatType());
            assertEquals("Trio", trio.bean.getChatName());
            assertTrue(lisi.groupNames().contains("Trio"));
        }
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
