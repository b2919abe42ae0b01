/*
 * Checks how OrganService lists the organization: the user's corps, then a corp's departments,
 * then a department's users. It also covers the failures for an unchanged md5 with nothing stored
 * and for an unknown department. The service tests log in through SdkFixture and build requests
 * with the request helper; names flattens mixed Organ and User lists for comparison. The last test
 * skips the server and runs a JSON tree through GsonUtils.toClass, OrganInfoUtils.parseOrganInfo
 * and OrganInfoUtils.transform in that order.
 */
package com.ixlaren.addressBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.OrganInfo;
import com.ixlaren.addressBook.model.OrganType;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.request.ListOrganInfoRequest;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.utils.OrganInfoUtils;
import com.ixlaren.api.support.PlainActionFuture;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.exception.JimServiceException;
import com.ixlaren.message.SdkFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrganizationTest {

    /**
     * Passing the corp id as departmentId lists the corp's root node, as the first test does.
     */
    private static ListOrganInfoRequest request(String corpId, String departmentId, int level) {
        ListOrganInfoRequest request = new ListOrganInfoRequest();
        request.setCorpId(corpId);
        request.setDepartmentId(departmentId);
        request.setLevel(level);
        return request;
    }

    /**
     * Anything that isn't an Organ is cast to User, so a list holding any other type would throw
     * ClassCastException.
     */
    private static List<String> names(List<?> list) {
        List<String> names = new ArrayList<>();
        for (Object o : list) {
            names.add(o instanceof Organ ? ((Organ) o).getName() : ((User) o).getName());
        }
        return names;
    }

    /**
     * The corps of the user, then the corp's departments in order, then a department's users.
     */
    @Test
    public void organizationIsListedCorpByDepartment() {
        SdkFixture.login("zhangsan", "123456");
        OrganService organService = SdkFixture.service(OrganService.class);

        PlainActionFuture<List<Organ>> corps = PlainActionFuture.newFuture();
        organService.listCorps(corps);
        List<Organ> corpList = SdkFixture.await(corps);
        assertEquals(1, corpList.size());
        Organ corp = corpList.get(0);
        assertEquals("Demo Corp", corp.getName());
        // A corp is an Enterprise organ that is its own owner.
        assertEquals(OrganType.Enterprise.getType(), corp.getType());
        assertEquals(corp.getOrganId(), corp.getOwner());

        Organ root = organService.listOrganInfo(request(corp.getOrganId(), corp.getOrganId(), 1));
        assertEquals("Demo Corp", root.getName());
        assertEquals(OrganType.Enterprise.getType(), root.getType());
        assertNotNull(root.getMd5());
        // getOrderedChildren(true) sorts departments by order; the raw children list can be in
        // another order, as the last test shows.
        List<Organ> departments = root.getOrderedChildren(true);
        assertEquals(2, departments.size());
        assertEquals("研发部", departments.get(0).getName());
        assertEquals("销售部", departments.get(1).getName());
        assertEquals(OrganType.Department.getType(), departments.get(0).getType());

        // Listing the first department returns its users; the check also requires a user outside
        // it to be absent.
        Organ rd = organService.listOrganInfo(request(corp.getOrganId(), departments.get(0).getOrganId(), 1));
        List<String> users = names(rd.getUsers());
        assertTrue(users.toString(), users.contains("张三") && users.contains("李四") && !users.contains("王五"));
    }

    /**
     * When the server reports the md5 the client sent, the stored copy is used; with no stored
     * copy that is a failure, not an empty organ.
     */
    @Test
    public void unchangedMd5WithoutAStoredOrganFails() {
        SdkFixture.login("zhangsan", "123456");
        OrganService organService = SdkFixture.service(OrganService.class);
        // The first listing supplies a real md5. Deleting the stored copy then leaves nothing to
        // fall back on when the server reports no change.
        Organ root = organService.listOrganInfo(request("democorp", "democorp", 1));
        organService.delete("democorp", "democorp");

        ListOrganInfoRequest again = request("democorp", "democorp", 1);
        // Sending the current md5 makes the server answer that nothing changed.
        again.setMd5(root.getMd5());
        PlainActionFuture<Organ> future = PlainActionFuture.newFuture();
        organService.listOrganInfo(again, future);
        try {
            SdkFixture.await(future);
            fail("an unchanged md5 with nothing stored gave an organ");
        } catch (RuntimeException e) {
            // This failure is recognized by its message text, not by a server code.
            assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("db==null"));
        }
    }

    @Test
    public void unknownDepartmentIsRefusedWithTheServersCode() {
        SdkFixture.login("zhangsan", "123456");
        PlainActionFuture<Organ> future = PlainActionFuture.newFuture();
        // An unknown department id under a known corp.
        SdkFixture.service(OrganService.class).listOrganInfo(request("democorp", "no-such-dept", 1), future);
        try {
            SdkFixture.await(future);
            fail("an unknown department was listed");
        } catch (RuntimeException e) {
            JimServiceException cause = SdkFixture.serviceCause(e);
            assertEquals("9405", cause.getCode());
        }
    }

    /**
     * Children are told apart by their "department"/"user" key; others are skipped. Only the
     * listed level keeps its md5, sn becomes the order and a blank parent marks the enterprise.
     */
    @Test
    public void organInfoChildrenAreSortedByMarker() {
        // Single-quoted JSON with unquoted keys, which Gson's JsonParser reads leniently. The root
        // has a blank parentId; its children, in order, are department d2 (with child d3), user
        // u1, an unmarked entry, department d1 and user u2.
        String json = "{departmentId:'c1',corpId:'c1',parentId:'',name:'C',sn:'0',md5:'m0',children:["
                + "{department:true,departmentId:'d2',corpId:'c1',parentId:'c1',name:'D2',sn:'2',md5:'m2',children:["
                + "{department:true,departmentId:'d3',corpId:'c1',parentId:'d2',name:'D3',sn:'1',md5:'m3'}]},"
                + "{user:true,userId:'u1',name:'U1'},"
                + "{other:true,name:'X'},"
                + "{department:true,departmentId:'d1',corpId:'c1',parentId:'c1',name:'D1',sn:'1',md5:'m1'},"
                + "{user:true,userId:'u2',name:'U2'}]}";
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();

        // toClass only maps fields; parseOrganInfo then changes the same object, and transform
        // reads the result.
        OrganInfo info = GsonUtils.toClass(object, OrganInfo.class);
        OrganInfoUtils.parseOrganInfo(info, 1);
        Organ organ = OrganInfoUtils.transform(info);
        // The blank parentId makes the root an Enterprise.
        assertEquals(OrganType.Enterprise.getType(), organ.getType());
        assertEquals("m0", organ.getMd5());
        // The unmarked {other:true} entry lands in neither users nor children.
        assertEquals(listOf("U1", "U2"), names(organ.getUsers()));
        // getChildren keeps JSON order, D2 then D1; sorted by sn (1 before 2) the order is D1 then
        // D2.
        assertEquals(listOf("D2", "D1"), names(organ.getChildren()));
        assertEquals(listOf("D1", "D2"), names(organ.getOrderedChildren(true)));
        Organ d2 = organ.getChildren().get(0);
        assertEquals(OrganType.Department.getType(), d2.getType());
        // sn '2' becomes order 2.
        assertEquals(2, d2.getOrder());
        // Below the listed level the md5 is blanked: m2 on d2 and m3 on its child d3 both become
        // empty strings.
        assertEquals("", d2.getMd5());
        assertEquals("", d2.getChildren().get(0).getMd5());

        // Parsed again because parseOrganInfo changed the first object.
        OrganInfo deeper = GsonUtils.toClass(object, OrganInfo.class);
        OrganInfoUtils.parseOrganInfo(deeper, 2);
        // At level 2 the root is no longer the listed level, so its md5 'm0' is blanked as well.
        assertEquals("", OrganInfoUtils.transform(deeper).getMd5());
    }

    private static List<String> listOf(String... values) {
        return java.util.Arrays.asList(values);
    }
}
