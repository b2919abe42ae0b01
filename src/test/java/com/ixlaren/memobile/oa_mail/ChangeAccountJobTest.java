package com.ixlaren.memobile.oa_mail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixlaren.memobile.R;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistant;
import com.ixlaren.memobile.activity.fragmentassistant.FragmentAssistantActivity;
import com.ixlaren.memobile.event.Go2HomeViewEvent;
import com.ixlaren.memobile.fragment.changeAccount.ChangeAccountFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import static com.ixlaren.memobile.oa_mail.MailTestSupport.clickUp;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.containsText;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.findRecyclerView;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.itemCount;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.layout;
import static com.ixlaren.memobile.oa_mail.MailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 67: the change-account page lists the user's 4A mail accounts; picking one rebinds it and
 * sends the app back to its home.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeAccountJobTest {

    private final List<Go2HomeViewEvent> homeEvents = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onGo2Home(Go2HomeViewEvent event) {
        homeEvents.add(event);
    }

    @Test
    public void listsTheMailAccountAndRebindsThePickedOne() {
        MailTestSupport.login("zhangsan");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentAssistant.get().builder().toFragment(new ChangeAccountFragment()).start(host);
        FragmentAssistantActivity page = MailTestSupport.startNext(host, FragmentAssistantActivity.class);
        View root = page.getWindow().getDecorView();

        waitFor("account list", () -> {
            layout(root);
            RecyclerView accounts = findRecyclerView(page.findViewById(R.id.mRv));
            return accounts != null && itemCount(accounts) == 1;
        });
        RecyclerView accounts = findRecyclerView(page.findViewById(R.id.mRv));
        layout(root);
        assertTrue(containsText(accounts, "zhangsan"));

        EventBus.getDefault().register(this);
        try {
            clickUp(accounts.getChildAt(0).findViewById(R.id.mTvName));
            waitFor("rebind answered", () -> !homeEvents.isEmpty());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(View.VISIBLE, accounts.getChildAt(0).findViewById(R.id.mBtnSelect).getVisibility());
    }
}
