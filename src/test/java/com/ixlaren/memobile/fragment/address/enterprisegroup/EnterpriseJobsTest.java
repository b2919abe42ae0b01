package com.ixlaren.memobile.fragment.address.enterprisegroup;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.chat.ChatFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.fragment.address.friendlycorporation.FriendlyCorportionFragmemt;
import com.ixlaren.memobile.fragment.address.group.GroupFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * 58. The address book's enterprise-group and friendly-corporation entries, from the program's
 * start: both open on the corporations I belong to.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

    @Before
    public void setUp() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.clearStarted();
    }

    /** Opens an entry's screen as the address book does, with the entry's title. */
    private static FragmentAssistantActivity openEntry(HomeActivity home, Fragment screen, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        FragmentAssistant.get().builder().defaultAnimation().bundle(bundle).addBackStack(true)
                .toFragment(screen).start(home);
        return StartFlow.followOnTop(FragmentAssistantActivity.class);
    }

    @Test
    public void job58_enterpriseGroupsAndFriendlyCorporations() {
        HomeActivity home = ChatFlow.loginToHome("zhangsan", "123456");
        FragmentAssistantActivity groups = openEntry(home, new EnterpriseGroupFragmemt(), "企业集团");
        GroupFlow.row(groups, "Demo Corp");
        StartFlow.close(groups);

        FragmentAssistantActivity friendly = openEntry(home, new FriendlyCorportionFragmemt(), "友好企业");
        GroupFlow.row(friendly, "Partner Corp");
    }
}
