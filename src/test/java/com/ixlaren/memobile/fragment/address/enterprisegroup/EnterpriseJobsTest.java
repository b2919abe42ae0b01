/*
 * Drives the enterprise screens in Robolectric as zhangsan against the stub server. They cover the
 * enterprise-group list with a company's card, the friendly-corporation list, and the organization
 * admin's enterprise settings, whose name and scope rows open an editor. Each test first resets
 * the server and the record of started screens, then logs in and follows each newly started
 * FragmentAssistantActivity with StartFlow.followOnTop. The editor is looked up as a fragment
 * inside the same settings activity, so back and save are pressed on that activity's top bar.
 * Screens still open are closed after each test.
 */
package com.ixlaren.memobile.fragment.address.enterprisegroup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.fragment.address.ContactsFlow;
import com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting.EnterpriseSettingFragment;
import com.ixlaren.memobile.fragment.address.addressbook.enterprisesetting.input.EnterpriseUpdateMessageFragment;
import com.ixlaren.memobile.fragment.address.common.view.InputView;
import com.ixlaren.memobile.fragment.address.friendlycorporation.FriendlyCorportionFragmemt;
import com.ixlaren.memobile.fragment.address.group.GroupFlow;
import com.ixlaren.memobile.view.topnavigationbar.NavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * From the program's start: the enterprise settings; the address book's
 * enterprise-group and friendly-corporation entries.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

    @Before
    public void setUp() {
        // Resetting before login means each test starts from the server's default data, not from a
        // name or scope saved by an earlier test.
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    /** Opens an entry's screen as the address book does, with the entry's title. */
    private static FragmentAssistantActivity openEntry(HomeActivity home, Fragment screen, String title) {
        // The entry's title travels in the bundle under "title", as the address book passes it.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // Adding to the back stack lets StartFlow.close end this screen like a back press.
        FragmentAssistant.get().builder().defaultAnimation().bundle(bundle).addBackStack(true)
                .toFragment(screen).start(home);
        return StartFlow.followOnTop(FragmentAssistantActivity.class);
    }

    @Test
    public void enterpriseGroupsAndFriendlyCorporations() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        ContactsFlow.contactsTab(home);
        ContactsFlow.tap(home, "企业群");
        FragmentAssistantActivity groups = StartFlow.followOnTop(FragmentAssistantActivity.class);
        // The company tapped shows its card, each row labelled.
        GroupFlow.tap(GroupFlow.row(groups, "Demo Corp"));
        // "未设置" appearing shows the card's rows have been filled, so the label checks below don't
        // run on an empty layout.
        ContactsFlow.awaitText(groups, "未设置");
        // Each label is looked up through the activity's resources, so the check follows the app's
        // own strings rather than literal text.
        for (int label : new int[]{R.string.corporate_loaction, R.string.contact, R.string.corporate_email,
                R.string.corporate_tele, R.string.corporate_website}) {
            assertTrue(StartFlow.anyContains(StartFlow.texts(groups), groups.getString(label)));
        }
        StartFlow.close(groups);

        FragmentAssistantActivity friendly = openEntry(home, new FriendlyCorportionFragmemt(), "友好企业");
        // row waits for a row containing "Partner Corp", so this call is the test's check that the
        // list loaded.
        GroupFlow.row(friendly, "Partner Corp");
    }

    // Enterprise settings, from the organization admin's panel (公司设置): the name row opens
    // its editor; back from it and save send the new name, which the members then see in their
    // corporation list.
    @Test
    public void renameTheEnterprise() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        Activity book = ContactsFlow.orgAdminPanel(home);
        ContactsFlow.tap(book, book.getString(R.string.corprotion_setting));
        FragmentAssistantActivity settings = StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFlow.fragment(settings, EnterpriseSettingFragment.class);
        ContactsFlow.tap(settings, "Demo Corp");
        StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFlow.fragment(settings, EnterpriseUpdateMessageFragment.class);
        // The editor's input is the first EditText inside the InputView on screen.
        StartFlow.firstEditText(ChatFlow.find(settings.getWindow().getDecorView(), InputView.class)).setText("Acme 57");
        // Back is pressed before save; the settings must already show the new name after back
        // alone.
        GroupFlow.pressBar(settings, NavigationBar.Location.LEFT_FIRST);
        ContactsFlow.awaitText(settings, "Acme 57");
        GroupFlow.pressBar(settings, NavigationBar.Location.RIGHT_FIRST);
        // Another member's request for the corporation list must contain the new name, so the
        // rename reached the server and not just this screen.
        StartFlow.runUntil(() -> ContactsFlow.im("lisi", "listEntrance", "{}").contains("Acme 57"), StartFlow.WAIT);
    }

    // The scope row's editor opens on the range the row shows, so back from it keeps that
    // range.
    @Test
    public void scopeEditorKeepsTheRangeShown() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        Activity book = ContactsFlow.orgAdminPanel(home);
        ContactsFlow.tap(book, book.getString(R.string.corprotion_setting));
        FragmentAssistantActivity settings = StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFlow.fragment(settings, EnterpriseSettingFragment.class);
        // The string is read once so that the same text is tapped in the editor and then looked
        // for on the settings screen.
        String overHundred = settings.getString(R.string.over_hundred);
        editScope(settings);
        ContactsFlow.tap(settings, overHundred);
        GroupFlow.pressBar(settings, NavigationBar.Location.LEFT_FIRST);
        // Without waiting for the editor to leave, the awaitText below would match the "over
        // hundred" choice still listed in the editor itself.
        awaitEditorGone(settings);
        ContactsFlow.awaitText(settings, overHundred);

        // This second pass picks nothing, so back must keep the range the row showed.
        editScope(settings);
        GroupFlow.pressBar(settings, NavigationBar.Location.LEFT_FIRST);
        awaitEditorGone(settings);
        assertTrue(StartFlow.anyContains(StartFlow.texts(settings), overHundred));
        // Asserting that "fifty below" is absent catches an editor that fell back to its first
        // choice instead of the range shown.
        assertFalse(StartFlow.anyContains(StartFlow.texts(settings), settings.getString(R.string.fifty_below)));
    }

    /**
     * Opens the scope row's editor and waits until its fragment is in the settings activity.
     */
    private static void editScope(FragmentAssistantActivity settings) {
        ContactsFlow.tap(settings, settings.getString(R.string.corporate_scope));
        StartFlow.followOnTop(FragmentAssistantActivity.class);
        GroupFlow.fragment(settings, EnterpriseUpdateMessageFragment.class);
    }

    private static void awaitEditorGone(FragmentAssistantActivity settings) {
        StartFlow.runUntil(() -> {
            for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
                // A fragment the manager still lists but has detached does not count, so the wait
                // ends once the editor is no longer added.
                if (f instanceof EnterpriseUpdateMessageFragment && f.isAdded()) {
                    return false;
                }
            }
            return true;
        }, StartFlow.WAIT);
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
