/*
 * Checks chat rules on a real ChatPresenter and BurnReadingManager. Dynamic proxies play the view,
 * adapter and presenter interfaces and record what they are asked. For menus, menuOf puts one
 * message in the backing list, requests the long-press menu at position 0 and reads the items of
 * the first menu bean the view was handed. For burn after reading, the main looper is advanced in
 * steps of BURN_MILLIS, and the recorded deleteLocalMessage calls show which countdowns reached
 * their end.
 */
package com.ixlaren.memobile.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenu;
import com.ixlaren.memobile.activity.chat.bean.ChatLongClickMenuBean;
import com.ixlaren.memobile.activity.chat.manager.BurnReadingManager;
import com.ixlaren.mmbusinesslogiclayer.message.MsgSourceType;
import com.ixlaren.mmbusinesslogiclayer.message.MsgType;
import com.ixlaren.mmbusinesslogiclayer.message.TransportStatus;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules under copy/delete/forward/revoke and burn after reading: which long-press entries a message gets, and when a sent burn message goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * Backing list of the proxy adapter; menuOf keeps exactly one entry in it, so position 0 is
     * always the message under test.
     */
    private final List<ChatBean> messages = new ArrayList<>();
    /**
     * Every menu bean the view proxy receives through showLongClickMenu, in call order.
     */
    private final List<ChatLongClickMenuBean> menus = new ArrayList<>();
    /**
     * One entry per deleteLocalMessage call on the presenter proxy, written as first argument, a
     * slash, then the second, e.g. lisi/m1.
     */
    private final List<String> deleted = new ArrayList<>();

    /**
     * Answers only the two list-reading calls by name; every other adapter method returns null.
     */
    private final ChatContract.IChatAdapter adapter = (ChatContract.IChatAdapter) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{ChatContract.IChatAdapter.class}, (p, m, args) -> {
                switch (m.getName()) {
                    case "getItemCount":
                        return messages.size();
                    case "getItem":
                        return messages.get((Integer) args[0]);
                    default:
                        return null;
                }
            });

    private final ChatContract.IChatView view = (ChatContract.IChatView) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[]{ChatContract.IChatView.class}, (p, m, args) -> {
                switch (m.getName()) {
                    case "getAdapter":
                        return adapter;
                    case "showLongClickMenu":
                        menus.add((ChatLongClickMenuBean) args[0]);
                        return null;
                    default:
                        // Methods returning boolean get false because a proxy handler returning
                        // null for a primitive return type throws NullPointerException; all others
                        // get null.
                        return m.getReturnType() == boolean.class ? false : null;
                }
            });

    /**
     * age is in milliseconds before now: 1000 makes the message a second old, 3 * 60 * 1000 three
     * minutes old.
     */
    private static ChatBean message(MsgType type, MsgSourceType direction, TransportStatus status, long age) {
        ChatBean bean = new ChatBean();
        bean.setMsgMediaType(type);
        bean.setMsgDirection(direction);
        bean.setMsgStatus(status);
        bean.setMsgTime(System.currentTimeMillis() - age);
        return bean;
    }

    /**
     * Returns an empty list when the presenter showed no menu at all, so an assertion then
     * compares against an empty list instead of failing on get(0).
     */
    private List<ChatLongClickMenu> menuOf(ChatPresenter presenter, ChatBean bean) {
        messages.clear();
        messages.add(bean);
        menus.clear();
        presenter.requestLongClickMenu(null, 0);
        return menus.isEmpty() ? new ArrayList<>() : menus.get(0).getMenuItems();
    }

    @Test
    public void longPressMenuFollowsTypeDirectionStatusAndAge() {
        ChatPresenter presenter = new ChatPresenter(view);
        assertEquals(Arrays.asList(ChatLongClickMenu.COPY, ChatLongClickMenu.FORWARD, ChatLongClickMenu.REVOKE,
                ChatLongClickMenu.DELETE),
                menuOf(presenter, message(MsgType.TXT, MsgSourceType.SEND, TransportStatus.SUCCESS, 1000)));
        // Older than two minutes: no revoke.
        assertEquals(Arrays.asList(ChatLongClickMenu.COPY, ChatLongClickMenu.FORWARD, ChatLongClickMenu.DELETE),
                menuOf(presenter, message(MsgType.TXT, MsgSourceType.SEND, TransportStatus.SUCCESS, 3 * 60 * 1000)));
        // Someone else's message: never revoked.
        assertEquals(Arrays.asList(ChatLongClickMenu.COPY, ChatLongClickMenu.FORWARD, ChatLongClickMenu.DELETE),
                menuOf(presenter, message(MsgType.TXT, MsgSourceType.RECEIVE, TransportStatus.SUCCESS, 1000)));
        // Still sending: only copy; failed: no forward or revoke, but delete.
        assertEquals(Arrays.asList(ChatLongClickMenu.COPY),
                menuOf(presenter, message(MsgType.TXT, MsgSourceType.SEND, TransportStatus.SENDING, 0)));
        // A failed send keeps DELETE, which a message still sending lacks; both keep COPY.
        assertEquals(Arrays.asList(ChatLongClickMenu.COPY, ChatLongClickMenu.DELETE),
                menuOf(presenter, message(MsgType.TXT, MsgSourceType.SEND, TransportStatus.FAILURE, 0)));
    }

    @Test
    public void sentBurnMessageIsDeletedWhenItsCountdownEnds() {
        ChatContract.IChatPresenter presenter = (ChatContract.IChatPresenter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ChatContract.IChatPresenter.class}, (p, m, args) -> {
                    if (m.getName().equals("deleteLocalMessage")) {
                        deleted.add(args[0] + "/" + args[1]);
                    }
                    return null;
                });
        // Both countdowns below belong to lisi and reach this presenter proxy; m1 passes every
        // remaining time it shows into the shown list, while m2 drops them.
        BurnReadingManager manager = BurnReadingManager.getManager();
        manager.setupIChatPresenter("lisi", presenter);
        List<Long> shown = new ArrayList<>();
        manager.attachCountdown("m1", "lisi", shown::add);
        manager.attachCountdown("m2", "lisi", millis -> { });
        // Taking the display off does not stop the countdown.
        manager.detachCountdown("m1", "lisi");
        // Half of BURN_MILLIS has passed, so neither countdown can have ended yet and nothing is
        // deleted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BurnReadingManager.BURN_MILLIS / 2));
        assertTrue(deleted.isEmpty());
        // Both run to their end, shown or not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BurnReadingManager.BURN_MILLIS));
        // A further full BURN_MILLIS carries both past their end; the deletions arrive in start
        // order, m1 then m2.
        assertEquals(Arrays.asList("lisi/m1", "lisi/m2"), deleted);
        // The first value m1's listener got is the whole BURN_MILLIS, so the display starts from
        // the full duration.
        assertEquals(Long.valueOf(BurnReadingManager.BURN_MILLIS), shown.get(0));

        // A chat closed before the end deletes nothing.
        deleted.clear();
        manager.setupIChatPresenter("wangwu", presenter);
        manager.attachCountdown("m3", "wangwu", millis -> { });
        // destroy runs before the countdown for m3 ends; twice BURN_MILLIS later the deleted list
        // must still be empty.
        manager.destroy("wangwu");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * BurnReadingManager.BURN_MILLIS));
        assertTrue(deleted.isEmpty());
    }
}
