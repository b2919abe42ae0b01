package com.ixlaren.memobile.fragment.address.group;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.EditText;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.address.createchat.CreateChatActivity;
import com.ixlaren.memobile.activity.address.settings.group.ChatGroupSettingsActivity;
import com.ixlaren.memobile.activity.address.settings.group.view.GroupSettingMemGridView;
import com.ixlaren.memobile.activity.address.settings.member.ChatMemberSettingsActivity;
import com.ixlaren.memobile.activity.chat.ChatActivity;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.fragment.address.ContactsFlow;
import com.ixlaren.memobile.fragment.address.group.memberlist.GroupTypeEnum;
import com.ixlaren.memobile.fragment.address.group.memberlist.search.SearchMemberFragment;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.view.button.IOSSwitchButton;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/**
 * The group tests from the program's start: the stand-in server, the launcher, login as zhangsan
 * (owner of "Demo Group" with lisi and wangwu), then the screens the way the app reaches them.
 * The screen is tall so that every settings row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GroupJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    /** The chat bean the group list hands to the chat screen when a group is tapped. */
    // My groups: the list shows the groups I am in, with their member count; tapping one opens its chat.
    @Test
    public void myGroups() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        FragmentAssistantActivity list = GroupFlow.openGroupList(home);
        assertTrue(anyContains(texts(GroupFlow.row(list, "Demo Group")), "3"));
        GroupFlow.tap(GroupFlow.row(list, "Demo Group"));
        RecentContactsBean bean = (RecentContactsBean) StartFlow.awaitStarted(ChatActivity.class)
                .getSerializableExtra("recentContactsMap");
        assertEquals("g-demo", bean.getChatId());
        assertEquals(ChatType.GROUP, bean.getChatType());
    }

    // With the member picker: start a chat by picking people in the organization; with
    // me that makes three, a new group, and its members see it.
    @Test
    public void createGroupChatBySelectingPeople() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        // The recent list's "+" menu, "发起聊天", starts this screen without extras.
        CreateChatActivity create = StartFlow.open(new Intent(home, CreateChatActivity.class));
        ContactsFlow.tap(create, "地址");
        ContactsFlow.tap(create, "Demo Corp");
        ContactsFlow.awaitText(create, "销售部");
        ContactsFlow.tap(create, "研发部");
        ContactsFlow.tap(create, "李四");
        ContactsFlow.tap(create, "企业通讯录");
        ContactsFlow.tap(create, "Demo Corp");
        ContactsFlow.tap(create, "销售部");
        ContactsFlow.tap(create, "王五");
        ContactsFlow.awaitText(create, "已选择3人");
        ContactsFlow.tap(create, "确定");

        RecentContactsBean bean = (RecentContactsBean) StartFlow.awaitStarted(ChatActivity.class)
                .getSerializableExtra("recentContactsMap");
        assertEquals(ChatType.GROUP, bean.getChatType());
        assertTrue(bean.getChatName(), bean.getChatName().contains("李四"));
        try (GroupFlow.Phone lisi = new GroupFlow.Phone("lisi", "123456")) {
            List<String> names = lisi.groupNames();
            assertTrue(names.toString(), names.contains(bean.getChatName()));
            assertEquals(3, lisi.group(bean.getChatId()).getAsJsonArray("members").size());
        }
    }

    // Group settings: rename the group (the members see the new name), change its intro (the
    // name stays the new one), clear the chat's history, then dissolve it.
    @Test
    public void renameThenDissolve() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        ChatGroupSettingsActivity settings = GroupFlow.groupSettings(home, "Demo Group");
        assertTrue(anyContains(texts(settings), "Demo Group"));
        // A group never muted has its notices on.
        assertFalse(ChatFlow.find(GroupFlow.row(settings, "消息免打扰"), IOSSwitchButton.class).isOn());

        GroupFlow.tap(GroupFlow.row(settings, "群名称"));
        FragmentAssistantActivity edit = StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFlow.awaitText(edit, "Demo Group");
        EditText name = edit.findViewById(R.id.mEtContent);
        name.setText("Team 51");
        GroupFlow.pressBar(edit, NavigationBar.Location.RIGHT_FIRST);
        GroupFlow.awaitText(settings, "Team 51");
        try (GroupFlow.Phone lisi = new GroupFlow.Phone("lisi", "123456")) {
            assertTrue(lisi.groupNames().contains("Team 51"));

            // The name's editor finished on saving; Android destroys it.
            StartFlow.close(edit);
            GroupFlow.tap(GroupFlow.row(settings, "群介绍"));
            FragmentAssistantActivity intro = StartFlow.followOnTop(FragmentAssistantActivity.class);
            GroupFlow.awaitText(intro, "Demo Corp 全体");
            ((EditText) intro.findViewById(R.id.mEtContent)).setText("Intro 51");
            GroupFlow.pressBar(intro, NavigationBar.Location.RIGHT_FIRST);
            StartFlow.runUntil(() -> "Intro 51".equals(lisi.group("g-demo").get("intro").getAsString()), StartFlow.WAIT);
            assertEquals("Team 51", lisi.group("g-demo").get("name").getAsString());

            GroupFlow.tap(GroupFlow.row(settings, "清空聊天记录"));
            GroupFlow.pickBottomMenu("清空聊天记录");
            StartFlow.runUntil(() -> "聊天记录已清空".equals(ShadowToast.getTextOfLatestToast()), StartFlow.WAIT);

            StartFlow.click(settings, R.id.disolveGroupBtn);
            StartFlow.clickDialogOk();
            StartFlow.runUntil(settings::isFinishing, StartFlow.WAIT);
            assertFalse(lisi.groupNames().contains("Team 51"));
        }
    }

    // From a member's side: lisi renames the group and then quits it; zhangsan's app takes
    // both pushes: the recent chat shows each notice, the group list the new name and two members.
    @Test
    public void changesByAnotherMemberReachMe() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        try (GroupFlow.Phone lisi = new GroupFlow.Phone("lisi", "123456")) {
            lisi.request("modGroup", "{\"groupId\":\"g-demo\",\"name\":\"Renamed 51\"}");
            ChatFlow.recentRow(home, "李四将群名称修改为“Renamed 51”");
            lisi.request("quitGroup", "{\"groupId\":\"g-demo\"}");
            ChatFlow.recentRow(home, "李四退出了群聊");
        }
        FragmentAssistantActivity list = GroupFlow.openGroupList(home);
        List<String> row = texts(GroupFlow.row(list, "Renamed 51"));
        assertTrue(row.toString(), anyContains(row, "2"));
    }

    // lisi makes a group with me, then removes me from it; the chat tells me so and the
    // group leaves my group list.
    @Test
    public void removedFromAnotherOwnersGroup() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        try (GroupFlow.Phone lisi = new GroupFlow.Phone("lisi", "123456")) {
            String gid = lisi.request("createGroup", "{\"name\":\"Lisi Group\",\"userIds\":\"zhangsan,wangwu\"}")
                    .get("groupId").getAsString();
            lisi.request("removeGroupMember", "{\"groupId\":\"" + gid + "\",\"userIds\":\"zhangsan\"}");
            ChatFlow.recentRow(home, "李四将你移出了群聊");
        }
        FragmentAssistantActivity list = GroupFlow.openGroupList(home);
        GroupFlow.awaitText(list, "Demo Group");
        assertFalse(anyContains(texts(list), "Lisi Group"));
    }

    // Set an admin: the owner picks lisi from the plain members (the server gives lisi role "1"),
    // then takes it back with a long press on lisi in the admin list.
    @Test
    public void setAdmin() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        ChatGroupSettingsActivity settings = GroupFlow.groupSettings(home, "Demo Group");
        GroupFlow.tap(GroupFlow.row(settings, "设置管理员"));
        FragmentAssistantActivity admins = StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFlow.tap(GroupFlow.row(admins, "添加管理员"));
        GroupFlow.tap(GroupFlow.row(admins, "李四"));
        GroupFlow.pressBar(admins, NavigationBar.Location.RIGHT_FIRST);
        try (GroupFlow.Phone wangwu = new GroupFlow.Phone("wangwu", "123456")) {
            StartFlow.runUntil(() -> roleOf(wangwu.group("g-demo"), "lisi").equals("1"), StartFlow.WAIT);
            // Back on the admin list, lisi is shown with the admins; a long press removes him again.
            GroupFlow.awaitText(admins, "添加管理员");
            GroupFlow.longTap(GroupFlow.row(admins, "李四"));
            ChatFlow.pickMenu("删除");
            StartFlow.runUntil(() -> !roleOf(wangwu.group("g-demo"), "lisi").equals("1"), StartFlow.WAIT);
        }
    }

    private static String roleOf(com.google.gson.JsonObject group, String userId) {
        for (com.google.gson.JsonElement e : group.getAsJsonArray("members")) {
            com.google.gson.JsonObject m = e.getAsJsonObject();
            if (userId.equals(m.get("userId").getAsString())) {
                return m.has("role") && !m.get("role").isJsonNull() ? m.get("role").getAsString() : "";
            }
        }
        return "";
    }

    // View and search the group's members.
    @Test
    public void viewAndSearchMembers() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        ChatGroupSettingsActivity settings = GroupFlow.groupSettings(home, "Demo Group");
        // The settings show each member's avatar whole, each drawn for its member (from the name,
        // as they have no picture), not one picture for all.
        ImageView lisiHead = memberHead(settings, "李四");
        ImageView wangwuHead = memberHead(settings, "王五");
        for (ImageView head : new ImageView[]{lisiHead, wangwuHead}) {
            Rect shown = new Rect();
            head.getGlobalVisibleRect(shown);
            assertEquals(head.getWidth(), shown.width());
        }
        StartFlow.runUntil(() -> lisiHead.getDrawable() instanceof BitmapDrawable
                && wangwuHead.getDrawable() instanceof BitmapDrawable, StartFlow.WAIT);
        assertNotSame(((BitmapDrawable) lisiHead.getDrawable()).getBitmap(),
                ((BitmapDrawable) wangwuHead.getDrawable()).getBitmap());
        GroupFlow.tap(GroupFlow.row(settings, "群成员"));
        FragmentAssistantActivity members = StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFlow.awaitText(members, "王五");
        assertTrue(anyContains(texts(members), "李四"));
        // I am not listed among the members.
        assertFalse(anyContains(texts(members), "张三"));

        StartFlow.click(members, R.id.layoutSearch);
        // The search screen opens over the list, in the same screen.
        FragmentAssistantActivity search = StartFlow.followOnTop(FragmentAssistantActivity.class);
        android.view.View searchView = GroupFlow.fragment(search, SearchMemberFragment.class).getView();
        StartFlow.firstEditText(searchView).setText("李");
        com.ixlaren.memobile.fragment.address.ContactsFlow.textView(searchView, "搜索").performClick();
        StartFlow.runUntil(() -> anyContains(texts(searchView), "李四"), StartFlow.WAIT);
        assertFalse(anyContains(texts(searchView), "王五"));
    }

    // Searching a system group's members twice: the second keyword finds its members too.
    @Test
    public void searchSystemGroupMembersTwice() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        android.os.Bundle args = new android.os.Bundle();
        args.putString(SearchMemberFragment.GROUP_ID, "g-demo");
        args.putInt(SearchMemberFragment.GROUP_TYPE, GroupTypeEnum.SYSTEM_GROUP.value());
        FragmentAssistantActivity search = (FragmentAssistantActivity) ContactsFlow.openFragment(home, new SearchMemberFragment(), args);
        android.view.View searchView = GroupFlow.fragment(search, SearchMemberFragment.class).getView();
        StartFlow.firstEditText(searchView).setText("李");
        ContactsFlow.textView(searchView, "搜索").performClick();
        StartFlow.runUntil(() -> anyContains(texts(searchView), "李四"), StartFlow.WAIT);
        StartFlow.firstEditText(searchView).setText("王");
        ContactsFlow.textView(searchView, "搜索").performClick();
        StartFlow.runUntil(() -> anyContains(texts(searchView), "王五"), StartFlow.WAIT);
        assertFalse(anyContains(texts(searchView), "李四"));
    }

    /** The avatar of the member with this name in the settings' member grid. */
    private static ImageView memberHead(ChatGroupSettingsActivity settings, String name) {
        GroupSettingMemGridView grid = ChatFlow.find(settings.getWindow().getDecorView(), GroupSettingMemGridView.class);
        return ChatFlow.rowWith(ChatFlow.find(grid, RecyclerView.class), name).findViewById(R.id.imgHead);
    }

    // One-to-one chat settings: the rows (notices on until muted), pinning the chat (the
    // server tells my other devices; the settings show it pinned when opened again), clearing it.
    @Test
    public void oneToOneChatSettings() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        GroupFlow.Phone pc = new GroupFlow.Phone("zhangsan", "123456");
        RecentContactsBean bean = new RecentContactsBean();
        bean.setChatId("lisi");
        bean.setChatName("李四");
        bean.setChatType(ChatType.USER);
        Intent intent = new Intent(home, ChatMemberSettingsActivity.class);
        intent.putExtra("intent_itembean", bean);
        ChatMemberSettingsActivity settings = StartFlow.open(intent);
        GroupFlow.awaitText(settings, "置顶聊天");
        List<String> shown = texts(settings);
        assertTrue(shown.toString(), anyContains(shown, "李四"));
        assertTrue(anyContains(shown, "消息免打扰"));
        assertTrue(anyContains(shown, "清空聊天记录"));

        assertFalse(ChatFlow.find(GroupFlow.row(settings, "消息免打扰"), IOSSwitchButton.class).isOn());

        IOSSwitchButton pin = ChatFlow.find(GroupFlow.row(settings, "置顶聊天"), IOSSwitchButton.class);
        pin.performClick();
        StartFlow.run(200);
        pc.awaitLine("setUser", "\"top\":true", "lisi");
        pc.close();
        StartFlow.close(settings);
        ChatMemberSettingsActivity again = StartFlow.open(intent);
        GroupFlow.awaitText(again, "置顶聊天");
        assertTrue(ChatFlow.find(GroupFlow.row(again, "置顶聊天"), IOSSwitchButton.class).isOn());

        // Clearing the history: the bottom menu's entry clears it.
        GroupFlow.tap(GroupFlow.row(again, "清空聊天记录"));
        GroupFlow.pickBottomMenu("清空聊天记录");
        StartFlow.runUntil(() -> "聊天记录已清空".equals(ShadowToast.getTextOfLatestToast()), StartFlow.WAIT);
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
