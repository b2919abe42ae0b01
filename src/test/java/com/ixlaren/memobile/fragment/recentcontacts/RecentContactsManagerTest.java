/*
 * Drives a recent-contacts manager over a real adapter with hand-made conversation beans and reads
 * the adapter's items back. The manager answers through callbacks that are posted later, so each
 * query goes through await, which runs the main looper until the answer arrives. One test checks
 * ordering, merging, pinning and removal. The other checks the unread total and the position
 * search.
 */
package com.ixlaren.memobile.fragment.recentcontacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlaren.memobile.fragment.recentcontacts.adapter.RecentContactsAdapter;
import com.ixlaren.memobile.fragment.recentcontacts.bean.RecentContactsBean;
import com.ixlaren.memobile.fragment.recentcontacts.manager.RecentContactsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules the recent list rests on: its order, merging of updated conversations,
 * the unread total and the search for the next unread one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentContactsManagerTest {

    private RecentContactsAdapter adapter;
    private RecentContactsManager manager;

    @Before
    public void setUp() {
        adapter = new RecentContactsAdapter(RuntimeEnvironment.getApplication(), null);
        // Each test builds its own manager and starts it, and tearDown shuts it down, so no
        // manager runs on into the next test.
        manager = RecentContactsManager.create(adapter, getClass());
        manager.start();
    }

    @After
    public void tearDown() {
        manager.shutDown();
    }

    private static RecentContactsBean bean(String id, long lastTime, int unread) {
        RecentContactsBean bean = new RecentContactsBean();
        bean.setChatId(id);
        bean.setChatName(id);
        bean.setLastMessageTime(lastTime);
        bean.setNewMessageNum(unread);
        // A conversation's own setting: it may disturb (not muted), as a new session starts.
        bean.setDisturb(true);
        return bean;
    }

    /**
     * Hands a callback to the query, then idles the main looper until the callback fires, failing
     * after five seconds. A last idle lets the adapter updates posted with the answer run before
     * the result is read.
     */
    private <T> T await(java.util.function.Consumer<RecentContactsContract.Callback<T>> ask) {
        AtomicReference<T> result = new AtomicReference<>();
        boolean[] done = {false};
        ask.accept(t -> {
            result.set(t);
            done[0] = true;
        });
        long end = System.currentTimeMillis() + 5000;
        while (!done[0]) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer");
            }
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    private List<String> shownIds() {
        // The item-count query is used only as a barrier, so earlier changes are applied to the
        // adapter before its items are read.
        await(manager::getItemCount);
        List<String> ids = new ArrayList<>();
        for (RecentContactsBean b : adapter.getItems()) {
            ids.add(b.getChatId());
        }
        return ids;
    }

    @Test
    public void pinnedFirstThenNewestIncludingDraftTime() {
        RecentContactsBean old = bean("old", 100, 0);
        RecentContactsBean drafted = bean("drafted", 50, 0);
        drafted.setDraft("d");
        drafted.setDraftCreateTime(300);
        RecentContactsBean pinned = bean("pinned", 10, 0);
        pinned.setSticky(true);
        pinned.setStickyTime(20);
        manager.setItemsWithOutAnimation(Arrays.asList(old, drafted, bean("new", 200, 0), pinned));
        // Pinned comes first despite its time of 10. Drafted comes next, because its draft time of
        // 300 beats new's 200 and old's 100, even though its last message is at 50.
        assertEquals(Arrays.asList("pinned", "drafted", "new", "old"), shownIds());

        // An update of a known conversation replaces it and moves it by its new time.
        manager.syncItems(Arrays.asList(bean("old", 400, 1)));
        // Old, updated to 400, now sits after pinned and before drafted's 300.
        assertEquals(Arrays.asList("pinned", "old", "drafted", "new"), shownIds());
        // Index 1 holds the updated old with one unread, so the update replaced the bean rather
        // than adding a second one.
        assertEquals(1, adapter.getItems().get(1).getNewMessageNum());

        // Pinning later moves it to the top; removing drops it.
        RecentContactsBean newly = adapter.getItems().get(3);
        newly.setSticky(true);
        newly.setStickyTime(30);
        manager.notifyItem(newly);
        // New's pin time of 30 beats pinned's 20, so the later pin comes first.
        assertEquals(Arrays.asList("new", "pinned", "old", "drafted"), shownIds());
        // The bean passed carries only the id, with zero times, yet the pinned row is removed.
        manager.removeItem(bean("pinned", 0, 0));
        assertEquals(Arrays.asList("new", "old", "drafted"), shownIds());
    }

    @Test
    public void unreadTotalLeavesOutMutedAndSearchFindsNextUnread() {
        RecentContactsBean muted = bean("muted", 300, 7);
        muted.setDisturb(false);
        manager.setItemsWithOutAnimation(Arrays.asList(bean("a", 400, 2), muted, bean("b", 200, 0), bean("c", 100, 3)));
        // The total is 2 from a plus 3 from c; muted's 7 is left out because its disturb flag is
        // off.
        assertEquals(Integer.valueOf(5), this.<Integer>await(manager::getUnreadCount));

        RecentContactsContract.Condition unread = b -> b.getNewMessageNum() > 0;
        assertEquals(Integer.valueOf(0), this.<Integer>await(cb -> manager.getPositionByCondition(0, -1, unread, cb)));
        assertEquals(Integer.valueOf(1), this.<Integer>await(cb -> manager.getPositionByCondition(1, -1, unread, cb)));
        // Starting at 2 skips b, which has no unread, and finds c at 3. The search from 1 found
        // muted, since this condition ignores the disturb flag.
        assertEquals(Integer.valueOf(3), this.<Integer>await(cb -> manager.getPositionByCondition(2, -1, unread, cb)));
        // Between 1 and 2, muted has more than 5 unread but is not disturbing and b has none, so
        // nothing matches and the answer is -1.
        assertEquals(Integer.valueOf(-1), this.<Integer>await(cb -> manager.getPositionByCondition(1, 2,
                b -> b.getNewMessageNum() > 5 && b.isDisturb(), cb)));
        assertEquals("c", this.<RecentContactsBean>await(cb -> manager.getItemById("c", cb)).getChatId());
        // Position 9 lies past the four items, and the answer is null.
        assertEquals(null, this.<RecentContactsBean>await(cb -> manager.getItem(9, cb)));
    }
}
