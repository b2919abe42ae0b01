/*
 * Exercises GroupService against the server that SdkFixture logs in to: a group query, a refusal
 * for an unknown group, and leaving a group. Each test logs in first. Calls either return directly
 * or complete a PlainActionFuture that SdkFixture.await blocks on, and failures surface as a
 * RuntimeException whose service cause carries the server's code. The quit test also listens on
 * EventManager for the ServerRequestEvent the quit produces, then reads the stored group.
 */
package com.ixlaren.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixlaren.ServerRequestEvent;
import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.response.QuitGroup;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.event.EventListener;
import com.ixlaren.event.EventManager;
import com.ixlaren.message.SdkFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric supplies the Android runtime the SDK needs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void groupIsQueriedWithItsMembers() {
        SdkFixture.login("lisi", "123456");
        // The one-argument form returns the group directly; name, owner and members come from the
        // fixture server's demo data.
        Group group = SdkFixture.service(GroupService.class).queryGroup("g-demo");
        assertEquals("Demo Group", group.getName());
        assertEquals("zhangsan", group.getOwnerId());
        List<String> members = new ArrayList<>();
        for (Group.GroupMember member : group.getMembers()) {
            members.add(member.getUserId());
        }
        assertTrue(members.toString(), members.containsAll(Arrays.asList("zhangsan", "lisi", "wangwu")));
        assertNotNull(group.getMemberMd5());
    }

    @Test
    public void unknownGroupIsRefusedWithTheServersCode() {
        SdkFixture.login("lisi", "123456");
        PlainActionFuture<Group> future = PlainActionFuture.newFuture();
        // The future form is used so the failure can be caught and its code inspected.
        SdkFixture.service(GroupService.class).queryGroup("no-such-group", future);
        try {
            SdkFixture.await(future);
            fail("an unknown group was returned");
        } catch (RuntimeException e) {
            // The expected code is whatever the server returns for a missing group, read from the
            // JimServiceException that serviceCause finds.
            assertEquals("0401", SdkFixture.serviceCause(e).getCode());
        }
    }

    /**
     * Leaving a group is applied locally through the quitGroup handler, which fires it with the
     * group and the current user and drops the user from the stored group.
     */
    @Test
    public void quittingAGroupIsAppliedLocally() throws Exception {
        SdkFixture.login("wangwu", "123456");
        GroupService groupService = SdkFixture.service(GroupService.class);
        PlainActionFuture<Group> created = PlainActionFuture.newFuture();
        // The nanoTime suffix keeps the group name unique from run to run.
        groupService.createGroup("quit-" + System.nanoTime(), false, Arrays.asList("lisi"), created);
        Group group = SdkFixture.await(created);
        assertNotNull(group.getGroupId());
        // Queried before quitting so a stored copy exists for the quit handler to update; the
        // return value is ignored.
        groupService.queryGroup(group.getGroupId());

        // Lets the test wait up to 10 seconds for the fired event instead of racing it.
        final BlockingQueue<QuitGroup> fired = new LinkedBlockingQueue<>();
        EventListener<ServerRequestEvent> listener = event -> {
            // Other server requests fire the same event class, so both the action and the param
            // type are checked.
            if ("quitGroup".equals(event.getAction()) && event.getParam() instanceof QuitGroup) {
                fired.add((QuitGroup) event.getParam());
            }
        };
        EventManager eventManager = SdkFixture.service(EventManager.class);
        eventManager.registerObserver(ServerRequestEvent.class, listener);
        try {
            PlainActionFuture<Boolean> quit = PlainActionFuture.newFuture();
            groupService.quitGroup(group.getGroupId(), group.getName(), quit);
            assertTrue(SdkFixture.await(quit));
            QuitGroup quitGroup = fired.poll(10, TimeUnit.SECONDS);
            assertNotNull("quitGroup was not fired", quitGroup);
            assertEquals(group.getGroupId(), quitGroup.getGroupId());
            assertEquals("wangwu", quitGroup.getUserId());
            assertNotNull(quitGroup.getId());
            // The stored member list no longer holds the user who left, and the count follows it.
            Group stored = groupService.get(group.getGroupId());
            for (Group.GroupMember member : stored.getMembers()) {
                assertFalse("wangwu".equals(member.getUserId()));
            }
            // Removing a member must keep the count in step with the members list.
            assertEquals(stored.getMembers().size(), stored.getCount());
        } finally {
            // Unregistered in finally so a failed assertion doesn't leave the listener attached
            // for later tests.
            eventManager.unregisterObserver(ServerRequestEvent.class, listener);
        }
    }
}
