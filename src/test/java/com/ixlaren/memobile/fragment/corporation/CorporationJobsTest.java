package com.ixlaren.memobile.fragment.corporation;

import static com.ixlaren.memobile.activity.StartFlow.anyContains;
import static com.ixlaren.memobile.activity.StartFlow.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.fragment.address.ContactsFlow;
import com.ixlaren.memobile.fragment.address.group.GroupFlow;
import com.ixlaren.memobile.fragment.corporationapply.CorporationApplyFragment;
import com.ixlaren.memobile.fragment.selectlocation.SelectLocationFragment;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The corporation tests from the program's start: login, then the address book's corporation
 * entry (create or join), the way the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CorporationJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    /** The corporation screen, opened as the address book's corporation entry opens it. */
    private static FragmentAssistantActivity openCorporation(HomeActivity home) {
        FragmentAssistant.get().builder().addBackStack(true).defaultAnimation()
                .toFragment(new CorporationFragment()).start(home);
        return StartFlow.followOnTop(FragmentAssistantActivity.class);
    }

    // Join a corporation: search it by name, pick it, send the application with a reason.
    @Test
    public void searchJoinAndApply() {
        HomeActivity home = ChatFlow.loginToHome("wangwu", "123456");
        FragmentAssistantActivity corp = openCorporation(home);
        StartFlow.click(corp, R.id.mBtnJoin);
        FragmentAssistantActivity join = StartFlow.followOnTop(FragmentAssistantActivity.class);
        StartFlow.type(join, R.id.mEtSearch, "Demo");
        StartFlow.click(join, R.id.mBtnSearch);
        GroupFlow.row(join, "Demo Corp").findViewById(R.id.mBtnJoin).performClick();
        FragmentAssistantActivity apply = StartFlow.followOnTop(FragmentAssistantActivity.class);
        // The reason comes prefilled with my name and the company's.
        EditText reason = apply.findViewById(R.id.mEtApply);
        assertEquals("我是王五,申请加入Demo Corp", reason.getText().toString());
        assertTrue(anyContains(texts(apply), "Demo Corp"));
        StartFlow.type(apply, R.id.mEtApply, "同事推荐");
        // The counter shows the length against the limit.
        assertTrue(((TextView) apply.findViewById(R.id.mTvlimit)).getText().toString().startsWith("4/"));
        GroupFlow.pressBar(apply, NavigationBar.Location.RIGHT_FIRST);
        StartFlow.runUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()), StartFlow.WAIT);
    }

    // A company name long enough that the prefilled reason passes the 30-character limit:
    // the apply screen opens with the reason cut to the limit, and the application goes out.
    @Test
    public void applyWithLongCompanyName() {
        HomeActivity home = ChatFlow.loginToHome("wangwu", "123456");
        Bundle args = new Bundle();
        args.putString(CorporationApplyFragment.COMPANY_NAME, "Demo Corp International Holdings");
        args.putString(CorporationApplyFragment.COMPANY_ID, "democorp");
        Activity apply = ContactsFlow.openFragment(home, new CorporationApplyFragment(), args);
        EditText reason = apply.findViewById(R.id.mEtApply);
        assertEquals("我是王五,申请加入Demo Corp International Holdings".substring(0, 30), reason.getText().toString());
        GroupFlow.pressBar(apply, NavigationBar.Location.RIGHT_FIRST);
        StartFlow.runUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()), StartFlow.WAIT);
    }

    // Create a corporation: the form asks for the name first, then the industry (an industry
    // and one of its directions, from the picker); the location comes from the picker's province
    // and city; submitted, the corporation is mine on the server, and I am its admin.
    @Test
    public void createFormChecksAndLocationPicker() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        FragmentAssistantActivity corp = openCorporation(home);
        StartFlow.click(corp, R.id.mBtnCreate);
        FragmentAssistantActivity create = StartFlow.followOnTop(FragmentAssistantActivity.class);

        GroupFlow.pressBar(create, NavigationBar.Location.RIGHT_FIRST);
        assertEquals("企业名称不能为空", String.valueOf(((EditText) create.findViewById(R.id.mEtCorpName)).getError()));

        StartFlow.type(create, R.id.mEtCorpName, "Acme 55");
        GroupFlow.pressBar(create, NavigationBar.Location.RIGHT_FIRST);
        assertEquals("请选择行业", ShadowToast.getTextOfLatestToast());

        StartFlow.click(create, R.id.mBtnIndustry);
        FragmentAssistantActivity industries = StartFlow.followOnTop(FragmentAssistantActivity.class);
        // The first industry's directions show first.
        GroupFlow.awaitText(industries, "软件");
        ContactsFlow.tap(industries, "金融");
        ContactsFlow.tap(industries, "银行");
        StartFlow.run(300);
        assertEquals("金融-银行", ((TextView) create.findViewById(R.id.mTvIndustry)).getText().toString());

        StartFlow.click(create, R.id.mBtnLocation);
        FragmentAssistantActivity picker = StartFlow.followOnTop(FragmentAssistantActivity.class);
        SelectLocationFragment location = GroupFlow.fragment(picker, SelectLocationFragment.class);
        GroupFlow.awaitText(picker, "上海");
        // The user taps the province, then one of its cities.
        location.onTitleSelected(1);
        GroupFlow.awaitText(picker, "浦东新区");
        location.onContentSelected("浦东新区");
        StartFlow.run(300);
        assertEquals("上海-浦东新区", ((TextView) create.findViewById(R.id.mTvLocation)).getText().toString());

        GroupFlow.pressBar(create, NavigationBar.Location.RIGHT_FIRST);
        StartFlow.runUntil(() -> "创建企业成功！".equals(ShadowToast.getTextOfLatestToast()), StartFlow.WAIT);
        assertTrue(ContactsFlow.im("zhangsan", "listEntrance", "{}").contains("Acme 55"));
        // its creator is its admin: back on home, its row under 组织架构 has 管理
        StartFlow.close(create);
        StartFlow.close(corp);
        ContactsFlow.contactsTab(home);
        StartFlow.clearStarted();
        ContactsFlow.tap(home, "组织架构");
        FragmentAssistantActivity book = StartFlow.followOnTop(FragmentAssistantActivity.class);
        assertNotNull(ContactsFlow.textView(GroupFlow.row(book, "Acme 55"), book.getString(R.string.manger)));
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
