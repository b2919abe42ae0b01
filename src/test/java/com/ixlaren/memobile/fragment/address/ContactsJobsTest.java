package com.ixlaren.memobile.fragment.address;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static com.ixlaren.memobile.fragment.address.ContactsFlow.awaitText;
import static com.ixlaren.memobile.fragment.address.ContactsFlow.im;
import static com.ixlaren.memobile.fragment.address.ContactsFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.chat.ChatActivity;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.activity.personinformation.PersonInformationActivity;
import com.ixlaren.memobile.fragment.address.addressbook.AddressBookFragment;
import com.ixlaren.memobile.fragment.address.addressbook.departmemt.adddepartment.AddDepartmentFragment;
import com.ixlaren.memobile.fragment.address.group.GroupFlow;
import com.ixlaren.memobile.fragment.address.newfriend.FriendRequestListFragment;
import com.ixlaren.memobile.fragment.address.search.SearchFragment;
import com.ixlaren.memobile.fragment.address.view.AddressSortView;
import com.ixlaren.memobile.fragment.editinfo.EditInfoFragment;
import com.ixlaren.memobile.fragment.address.newfriend.add.FriendApplyInputMessageFragment;
import com.ixlaren.memobile.fragment.qrcode.QRCodeFragment;
import com.ixlaren.mmbusinesslogiclayer.statuscache.TempStatus;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The address-book tests from the program's start: log in, then the contacts screens as a
 * user reaches them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
    }

    // Browse the organization tree: companies, departments, their members; the path goes back.
    @Test
    public void browseOrganizationTree() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        Activity book = ContactsFlow.openFragment(home, new AddressBookFragment(), null);
        awaitText(book, "Demo Corp");
        tap(book, "Demo Corp");
        // (研发部 shows at the top level too, as my department; 销售部 only inside the company)
        awaitText(book, "销售部");
        assertTrue(anyContains(texts(book), "研发部"));
        tap(book, "研发部");
        awaitText(book, "李四");
        assertTrue(anyContains(texts(book), "张三"));
        // The path shows each level above; its company crumb leads back to the departments.
        assertTrue(anyContains(texts(book), "企业通讯录"));
        tap(book, "Demo Corp");
        awaitText(book, "销售部");
    }

    // The friends list on the contacts tab, and deleting a friend from it.
    @Test
    public void friendsListAndDeleteFriend() {
        ContactsFlow.befriend("lisi", "zhangsan");
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        ContactsFlow.contactsTab(home);
        awaitText(home, "李四");
        // The friend list of the contacts page (the recent page beside it shows the removal notice).
        View friends = home.findViewById(R.id.addressView);
        // Its side index has the friends' letters only (the entrances above them have none).
        SimpleArrayMap<Integer, String> index = ChatFlow.find(friends, AddressSortView.class)
                .getSectionAdapterHelper().getSectionIndex();
        assertEquals(1, index.size());
        assertEquals("L", index.valueAt(0));
        View row = ContactsFlow.textView(friends, "李四");
        while (!row.isLongClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        ChatFlow.longPress(row);
        ChatFlow.pickMenu("删除该好友");
        StartFlow.runUntil(() -> !ContactsFlow.friendsOnServer("lisi", "zhangsan"), StartFlow.WAIT);
        StartFlow.runUntil(() -> ContactsFlow.textView(friends, "李四") == null, StartFlow.WAIT);
        // The notice in the recent list is worded from the operator's side.
        StartFlow.runUntil(() -> anyContains(texts(home), "你已删除该好友"), StartFlow.WAIT);
    }

    // Search contacts: typing part of a name lists the matching people of the directory.
    @Test
    public void searchContacts() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        Activity search = ContactsFlow.openFragment(home, new SearchFragment(), new Bundle());
        StartFlow.firstEditText(search.getWindow().getDecorView()).setText("李");
        tap(search, "搜索");
        awaitText(search, "李四");
        assertFalse(anyContains(texts(search), "王五"));
    }

    // A contact's profile: name, phone numbers; "send message" opens the chat with them.
    @Test
    public void profileThenSendMessage() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        StartFlow.clearStarted();
        PersonInformationActivity.start(home, "lisi");
        Activity profile = StartFlow.follow(PersonInformationActivity.class);
        awaitText(profile, "李四");
        awaitText(profile, "13800000002");
        assertTrue(profile.findViewById(R.id.mBtnSendMsg).isEnabled());
        StartFlow.click(profile, R.id.mBtnSendMsg);
        StartFlow.awaitStarted(ChatActivity.class);
        assertTrue(profile.isFinishing());
    }

    // A quick scroll of the profile from the top past the bar's height: the bar turns white
    // and the status bar text turns dark with it.
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h320dp")
    public void profileScrolledPastTheBarShowsDarkStatusText() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        StartFlow.clearStarted();
        PersonInformationActivity.start(home, "lisi");
        Activity profile = StartFlow.follow(PersonInformationActivity.class);
        awaitText(profile, "李四");
        View decor = profile.getWindow().getDecorView();
        android.widget.ScrollView scroll = ChatFlow.find(decor,
                com.ixlaren.memobile.view.listview.parallaxscroll.ParallaxScollListView.class);
        // Back at the top the bar is transparent over the header image, with light status text.
        scroll.scrollTo(0, 1);
        scroll.scrollTo(0, 0);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        StartFlow.run(200);
        int barHeight = profile.findViewById(R.id.mTopBar).getHeight();
        assertTrue(scroll.getScrollY() + " " + barHeight, barHeight > 0 && scroll.getScrollY() > barHeight);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    // lisi asks zhangsan with a message while zhangsan is on the contacts tab (the
    // request is announced with a notification); zhangsan sees it among the new friends and
    // agrees; lisi's side then has zhangsan as a friend. A request zhangsan refuses makes no
    // friendship.
    @Test
    public void friendRequestWithMessageAcceptedAndRefused() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        ContactsFlow.contactsTab(home);
        ContactsFlow.assertOk(im("lisi", "addFriend", "{\"userId\":\"zhangsan\",\"message\":\"我是李四\"}"));
        ContactsFlow.assertOk(im("wangwu", "addFriend", "{\"userId\":\"zhangsan\",\"message\":\"我是王五\"}"));
        StartFlow.run(1500);

        Activity requests = ContactsFlow.openFragment(home, new FriendRequestListFragment(), null);
        awaitText(requests, "我是李四");
        tap(requests, "李四");
        StartFlow.followOnTop(FragmentAssistantActivity.class);
        awaitText(requests, "同意");
        tap(requests, "同意");
        StartFlow.runUntil(() -> ContactsFlow.friendsOnServer("lisi", "zhangsan"), StartFlow.WAIT);

        tap(requests, "王五");
        StartFlow.followOnTop(FragmentAssistantActivity.class);
        awaitText(requests, "拒绝");
        tap(requests, "拒绝");
        StartFlow.run(1000);
        assertFalse(ContactsFlow.friendsOnServer("wangwu", "zhangsan"));
        // The refused request is answered: wangwu can no longer be accepted.
        assertFalse(im("zhangsan", "acceptFriend", "{\"userId\":\"wangwu\"}").contains("\"0000\""));
    }

    // zhangsan asks wangwu with his own message; wangwu's side has the pending request.
    @Test
    public void addFriendWithRequestMessage() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        Bundle args = new Bundle();
        args.putString("userId", "wangwu");
        args.putString("userName", "王五");
        Activity apply = ContactsFlow.openFragment(home, new FriendApplyInputMessageFragment(), args);
        awaitText(apply, "王五");
        StartFlow.type(apply, R.id.msgEdit, "你好王五");
        tap(apply, apply.getString(R.string.send));
        StartFlow.run(1000);
        // A pending request from zhangsan exists exactly when wangwu can accept it.
        ContactsFlow.assertOk(im("wangwu", "acceptFriend", "{\"userId\":\"zhangsan\"}"));
        assertTrue(ContactsFlow.friendsOnServer("wangwu", "zhangsan"));
    }

    // Edit my profile: the signature row opens its editor; saving changes it on the server,
    // and only it (my sex stays 男).
    @Test
    public void editMySignature() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        EditInfoFragment edit = new EditInfoFragment();
        boolean[] updated = new boolean[1];
        edit.setOnUpdateSuccessListener(() -> updated[0] = true);
        Activity screen = ContactsFlow.openFragment(home, edit, null);
        tap(screen, screen.getString(R.string.signature));
        StartFlow.followOnTop(FragmentAssistantActivity.class);
        StartFlow.runUntil(() -> screen.findViewById(R.id.mEtName) != null, StartFlow.WAIT);
        StartFlow.firstEditText(screen.findViewById(R.id.mEtName)).setText("今天也要加油");
        tap(screen, screen.getString(R.string.save));
        StartFlow.runUntil(() -> updated[0], StartFlow.WAIT);
        String me = im("lisi", "getUser", "{\"userId\":\"zhangsan\"}");
        assertTrue(me.contains("今天也要加油"));
        assertTrue(me, me.contains("\"sex\":1"));
        awaitText(screen, "男");
    }

    // My QR code: a code image for the app's share address.
    @Test
    public void myQrCode() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        Activity qr = ContactsFlow.openFragment(home, new QRCodeFragment(), null);
        ImageView code = qr.findViewById(R.id.mIvCode);
        StartFlow.runUntil(() -> code.getDrawable() instanceof BitmapDrawable, StartFlow.WAIT);
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertEquals("zhangsan", TempStatus.get().getUserId());
    }

    // Organization admin (zhangsan is Demo Corp's): the company row's 管理 button opens the
    // admin panel; a sub-department created from it is in the tree the server gives.
    @Test
    public void addSubDepartment() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        Activity book = ContactsFlow.orgAdminPanel(home);
        addDepartment(book, "测试组");
        StartFlow.runUntil(() -> im("lisi", "listUser",
                "{\"corpId\":\"democorp\",\"departmentId\":\"democorp\",\"level\":1,\"md5\":\"\"}").contains("测试组"),
                StartFlow.WAIT);
        // The trail ends on the new department, and the list under it is that department's.
        awaitText(book, "测试组");
        StartFlow.run(1000);
        assertFalse(texts(book).toString(), anyContains(texts(book), "销售部"));

        // From its empty page, a department under it, picked as 上级部门: trail and list end on it.
        addDepartment(book, "测试二组", "Demo Corp", "测试组");
        awaitText(book, "测试二组");
        StartFlow.run(1000);
        assertEquals("[测试组, 测试二组]", lastCrumbs(book));
        assertEquals(texts(book).toString(), 1, texts(book).stream().filter("测试二组"::equals).count());
    }

    // From the company's page, a department under one never opened ends trail and list on it.
    @Test
    public void addSubDepartmentUnderUnopenedDepartment() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        Activity book = ContactsFlow.orgAdminPanel(home);
        addDepartment(book, "测试三组", "研发部");
        awaitText(book, "测试三组");
        StartFlow.run(1000);
        assertEquals("[研发部, 测试三组]", lastCrumbs(book));
        assertFalse(texts(book).toString(), anyContains(texts(book), "销售部") || anyContains(texts(book), "李四"));
        // The parent's crumb goes back to its list, which now holds the new department.
        tap(book, "研发部");
        awaitText(book, "李四");
        StartFlow.run(1000);
        assertEquals("[Demo Corp, 研发部]", lastCrumbs(book));
        assertTrue(texts(book).toString(), texts(book).contains("张三") && texts(book).contains("测试三组"));
    }

    private static String lastCrumbs(Activity book) {
        List<String> trail = texts(book.findViewById(R.id.naviScrView));
        return trail.subList(trail.size() - 2, trail.size()).toString();
    }

    /**
     * 管理 → 创建下级部门, the name, 提交; with a parent path, 上级部门 is picked first in 选择部门
     * (each row before the last opened by its arrow).
     */
    private static void addDepartment(Activity book, String name, String... parentPath) {
        tap(book, book.getString(R.string.addchilddepartment));
        AddDepartmentFragment add = GroupFlow.fragment(StartFlow.followOnTop(FragmentAssistantActivity.class),
                AddDepartmentFragment.class);
        if (parentPath.length > 0) {
            tap(add.getActivity(), add.getString(R.string.superior_department));
            Activity picker = StartFlow.followOnTop(FragmentAssistantActivity.class);
            for (int i = 0; i < parentPath.length - 1; i++) {
                awaitText(picker, parentPath[i]);
                View row = ContactsFlow.textView(picker.getWindow().getDecorView(), parentPath[i]);
                while (row.findViewById(R.id.rightCenterScaleImgeLayout) == null) {
                    row = (View) row.getParent();
                }
                row.findViewById(R.id.rightCenterScaleImgeLayout).performClick();
            }
            tap(picker, parentPath[parentPath.length - 1]);
        }
        StartFlow.firstEditText(add.getView()).setText(name);
        tap(add.getActivity(), add.getString(R.string.submit));
        StartFlow.runUntil(() -> !add.isAdded(), StartFlow.WAIT);
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
