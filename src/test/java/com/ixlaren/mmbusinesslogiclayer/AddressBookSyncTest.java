/*
 * Checks that the address book fetched from the stub server is written to the logged-in user's
 * local database, where the DAOs read it back without the network. After a restart and a login,
 * listCorps fills the corp list, and listOrganInfo fills the users and their department
 * memberships. Each service call gets a PlainActionFuture that ClientHarness.await drives to
 * completion, so the DAO reads below run only after that sync step has finished.
 */
package com.ixlaren.mmbusinesslogiclayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixlaren.addressBook.dao.OrganDao;
import com.ixlaren.addressBook.dao.UserDao;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ListOrganInfoRequest;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.api.support.PlainActionFuture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressBookSyncTest {

    @Test
    public void theSyncedOrganizationIsReadBackFromThePerUserDatabase() throws Exception {
        ClientHarness.server();
        ClientHarness.restart();
        ClientHarness.login("zhangsan", "123456");
        OrganService organService = MMClient.get().getJimInstance(OrganService.class);

        PlainActionFuture<List<Organ>> corps = PlainActionFuture.newFuture();
        organService.listCorps(corps);
        ClientHarness.await(corps);
        OrganDao organDao = MMClient.get().getJimInstance(OrganDao.class);
        // The DAO reads straight from the database. It depends on the listCorps future having
        // completed above, or this list could still be empty.
        List<Organ> local = organDao.listCorps();
        assertEquals(1, local.size());
        assertEquals("Demo Corp", local.get(0).getName());

        ListOrganInfoRequest request = new ListOrganInfoRequest();
        request.setCorpId("democorp");
        request.setDepartmentId("democorp");
        // The request starts from the democorp id as both corp and department. The asserts below
        // rely on the fetched tree reaching dept-rd and its member.
        request.setLevel(3);
        PlainActionFuture<Organ> tree = PlainActionFuture.newFuture();
        organService.listOrganInfo(request, tree);
        ClientHarness.await(tree);

        UserDao userDao = MMClient.get().getJimInstance(UserDao.class);
        assertEquals("李四", userDao.get("lisi").getName());
        assertTrue(names(organDao.listUser("dept-rd", "democorp")).contains("李四"));
        // the local search matches the name or its pinyin, at most maxSize users
        assertEquals(java.util.Collections.singletonList("李四"), names(userDao.searchOffline("李", 10)));
        // The second argument caps the result. Here the '%' query must fill both of its 2 slots.
        assertEquals(2, userDao.searchOffline("%", 2).size());
        // No synced user matches this character by name or pinyin, so an empty list comes back,
        // not null.
        assertTrue(userDao.searchOffline("赵", 10).isEmpty());
    }

    /**
     * Maps users to their display names in DAO order, so the asserts compare plain strings.
     */
    private static List<String> names(List<User> users) {
        List<String> names = new ArrayList<>();
        for (User user : users) {
            names.add(user.getName());
        }
        return names;
    }
}
