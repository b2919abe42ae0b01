package com.ixlaren.memobile.oa_mail;

import android.graphics.PixelFormat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.StartFlow;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.activity.home.HomeActivity;
import com.ixlaren.memobile.event.LoginProcessEvent;
import com.ixlaren.memobile.fragment.setting.SettingsFlow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.clickUp;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.findByText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.findRecyclerView;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * On the OA-mail edition: Mine → 设置 → 账号与安全 lists the mail accounts of the user's 4A
 * account; picking the other one rebinds it, sends the app back to its home and logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeAccountJobTest {

    private final List<LoginProcessEvent> logins = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onLoginProcess(LoginProcessEvent event) {
        if (event.isSuccess()) {
            logins.add(event);
        }
    }

    @Test
    public void switchesToTheOtherMailAccountThenHomeReconnects() {
        StubServer.startDefault().reset();
        StartFlow.grantPermissions();
        StartFlow.fresh();
        StartFlow.config(Collections.singletonMap("LoginViewType", "2"));
        HomeActivity home = SettingsFlow.mineTab("zhangsan");
        FragmentAssistantActivity page = changeAccountPage(home);
        RecyclerView accounts = accountList(page);
        assertEquals(View.VISIBLE, selectMark(accounts, "zhangsan"));
        assertEquals(View.INVISIBLE, selectMark(accounts, "zhangsan.archive"));

        EventBus.getDefault().register(this);
        try {
            // The last login's sticky success came with the registration.
            logins.clear();
            clickUp(findByText(accounts, "zhangsan.archive"));
            waitFor("back to home", page::isFinishing);
            waitFor("logged in again", () -> !logins.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(home.isFinishing());
        // Android destroys the finished page (settings and change account share it).
        StartFlow.close(page);

        // The page opened again shows the picked account as the current one.
        FragmentAssistantActivity reopened = changeAccountPage(home);
        RecyclerView again = accountList(reopened);
        assertEquals(View.INVISIBLE, selectMark(again, "zhangsan"));
        assertEquals(View.VISIBLE, selectMark(again, "zhangsan.archive"));
        // The loaded list, opaque and drawn after the loading circle, covers it; 刷新 hides the
        // list while it reloads, and the circle shows; each 刷新 lists the accounts again.
        View circle = reopened.findViewById(R.id.mLoading);
        View list = reopened.findViewById(R.id.mRv);
        ViewGroup frame = (ViewGroup) list.getParent();
        assertTrue("the loading circle is drawn over the accounts", frame.indexOfChild(circle) < frame.indexOfChild(list)
                && list.getBackground() != null && list.getBackground().getOpacity() == PixelFormat.OPAQUE);
        for (int tap = 1; tap <= 2; tap++) {
            clickUp(findByText(reopened.getWindow().getDecorView(), StartFlow.app().getString(R.string.refresh)));
            assertTrue("the loading circle shows while 刷新 reloads", circle.isShown() && !list.isShown());
            waitFor("the accounts listed again after 刷新 " + tap, list::isShown);
            assertEquals(View.VISIBLE, selectMark(accountList(reopened), "zhangsan.archive"));
        }
    }

    /** Mine → 设置 → 账号与安全, which the shipped configuration makes the change-account page. */
    private static FragmentAssistantActivity changeAccountPage(HomeActivity home) {
        StartFlow.clearStarted();
        // 设置 sits below the other rows of the Mine page: laid out at a phone's full height.
        View root = home.getWindow().getDecorView();
        layout(root);
        clickUp(findByText(root, StartFlow.app().getString(R.string.setting)));
        FragmentAssistantActivity settings = StartFlow.follow(FragmentAssistantActivity.class);
        return SettingsFlow.openPage(settings, StartFlow.app().getString(R.string.account_and_safe));
    }

    private static RecyclerView accountList(FragmentAssistantActivity page) {
        View root = page.getWindow().getDecorView();
        waitFor("account list", () -> {
            layout(root);
            RecyclerView accounts = findRecyclerView(page.findViewById(R.id.mRv));
            return accounts != null && itemCount(accounts) == 2;
        });
        layout(root);
        return findRecyclerView(page.findViewById(R.id.mRv));
    }

    /** Visibility of the selection mark of the row showing that account. */
    private static int selectMark(RecyclerView accounts, String account) {
        for (int i = 0; i < accounts.getChildCount(); i++) {
            View row = accounts.getChildAt(i);
            if (findByText(row, account) != null) {
                return row.findViewById(R.id.mBtnSelect).getVisibility();
            }
        }
        throw new AssertionError("no row for " + account);
    }

    /** Screens left open would take a late answer into the next test's setup. */
    @After
    public void tearDown() {
        StartFlow.closeLeftScreens();
    }
}
