package com.ixlaren.memobile.fragment.address.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.fragment.address.addressbook.utils.PermisstionUtils;
import com.ixlaren.memobile.fragment.address.bean.NaviBean;
import com.ixlaren.memobile.fragment.address.mapper.transformer.AddFrendBeanTransformer;
import com.ixlaren.memobile.fragment.address.select.SelectMemberContract;
import com.ixlaren.memobile.fragment.address.select.SelectMemberPresenterProxy;
import com.ixlaren.memobile.fragment.address.select.view.AddressDepartmentSelectView;
import com.ixlaren.memobile.fragment.address.utils.SortLetterHelper;
import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.sectionview.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the address-book screens rest on: the department path of the organization tree, the
 * letter sections of the friends list, the selected-department bar of the member picker
 * and the admin buttons an organ's permission mask grants.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookRulesTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<String> ids(List<NaviBean> path) {
        List<String> out = new ArrayList<>();
        for (NaviBean bean : path) {
            out.add(bean.getId());
        }
        return out;
    }

    // Going down adds a crumb; going back to a crumb cuts the path after it; a crumb tap
    // reports its department.
    @Test
    public void organizationPathGrowsDownAndCutsBackToAKnownDepartment() {
        NaviScrollView navi = new NaviScrollView(app());
        navi.updateItem("democorp", "Demo Corp");
        navi.updateItem("dept-rd", "研发部");
        navi.updateItem("dept-rd-app", "应用组");
        navi.updateItem("dept-rd", "研发部");
        assertEquals(Arrays.asList("democorp", "dept-rd"), ids(navi.getDepatmentList()));
        assertEquals(2, navi.mAddressLayout.getChildCount());
        assertEquals("dept-rd", navi.getLastNaviId());
        // Only the newest crumb hides its arrow.
        PathViewButton first = (PathViewButton) navi.mAddressLayout.getChildAt(0);
        PathViewButton last = (PathViewButton) navi.mAddressLayout.getChildAt(1);
        assertEquals("研发部", last.getText());
        assertEquals(View.VISIBLE, first.mArrowImageView.getVisibility());
        assertEquals(View.GONE, last.mArrowImageView.getVisibility());
        // A crumb given a new department (here twice) takes its id and name in the path too.
        navi.changeItem(last, new NaviBean("dept-qa", "测试部"));
        navi.changeItem(last, new NaviBean("dept-ops", "运维部"));
        assertEquals(Arrays.asList("democorp", "dept-ops"), ids(navi.getDepatmentList()));
        assertEquals("运维部", navi.getDepatmentList().get(1).getName());

        String[] clicked = new String[2];
        navi.setOnItemClickListener((name, id) -> {
            clicked[0] = name;
            clicked[1] = id;
        });
        first.performClick();
        assertEquals("Demo Corp", clicked[0]);
        assertEquals("democorp", clicked[1]);

        navi.clean();
        assertEquals("", navi.getLastNaviId());
    }

    // A person row on the add-friend screen shows the user's companies as its subtitle; a friend
    // row of the picker that acts on one tapped person has no check box.
    @Test
    public void personRowsOfTheAddFriendScreenAndThePicker() {
        User user = new User();
        user.setUserId("lisi");
        user.setName("李四");
        User.Entrance corp = new User.Entrance();
        corp.setName("Demo Corp");
        user.setEntrance(Arrays.asList(corp));
        AddressItemBean row = new AddFrendBeanTransformer().parseUserData(user);
        assertEquals("Demo Corp", row.getHint());
        assertTrue(row.isHintShow());

        SelectMemberPresenterProxy picker = new SelectMemberPresenterProxy();
        picker.setSelectTypeEnum(SelectMemberContract.SelectTypeEnum.SELECT_ITEM_USER_OPERATION.toString());
        assertFalse(picker.getFriendIAddressBeanTransformer().parseUserData(user).isShowLeftCheckBox());
    }

    // Friends are sectioned by the pinyin initial of their name, "#" first for anything that
    // does not start with a letter.
    @Test
    public void friendsAreSectionedByPinyinInitial() {
        List<AddressItemBean> friends = new ArrayList<>();
        for (String name : new String[]{"张三", "李四", "王五", "123", "lucy"}) {
            AddressItemBean bean = new AddressItemBean();
            bean.setTitle(name);
            friends.add(bean);
        }
        List<Section> sections = SortLetterHelper.sortSection(friends);
        List<String> letters = new ArrayList<>();
        for (Section section : sections) {
            letters.add(section.getId());
        }
        assertEquals(Arrays.asList("#", "L", "W", "Z"), letters);
        assertEquals(2, sections.get(1).getDataMaps().size());
        assertEquals("Z", friends.get(0).getSection());
    }

    // A department picked twice shows once; tapping it in the bar reports it and takes it out.
    @Test
    public void selectedDepartmentBarKeepsEachDepartmentOnce() {
        AddressDepartmentSelectView bar = new AddressDepartmentSelectView(app());
        AddressItemBean rd = new AddressItemBean();
        rd.setId("dept-rd");
        rd.setTitle("研发部");
        AddressItemBean sales = new AddressItemBean();
        sales.setId("dept-sales");
        sales.setTitle("销售部");
        bar.addButton(rd);
        bar.addButton(sales);
        bar.addButton(rd);
        assertEquals(2, bar.mContentLinearLayout.getChildCount());

        AddressItemBean[] tapped = new AddressItemBean[1];
        bar.setOnItemClickListener(bean -> tapped[0] = bean);
        bar.mContentLinearLayout.getChildAt(0).performClick();
        assertEquals("dept-rd", tapped[0].getId());
        assertEquals(1, bar.mContentLinearLayout.getChildCount());
        // Once out of the bar it can be picked again.
        bar.addButton(rd);
        assertEquals(2, bar.mContentLinearLayout.getChildCount());
    }

    // The admin bar shows one label per granted action, dividers between them, and a tap
    // goes to that action's listener.
    @Test
    public void adminBarShowsGrantedActionsAndReportsTaps() {
        com.ixlaren.memobile.fragment.address.addressbook.view.MangerLayoutView bar =
                new com.ixlaren.memobile.fragment.address.addressbook.view.MangerLayoutView(app());
        List<AddressItemBean> actions = new ArrayList<>();
        String[] tapped = new String[1];
        for (String id : new String[]{"ADD_USER", "DEPARTMENT_SETTING", "POSTION_SETTING"}) {
            AddressItemBean bean = new AddressItemBean();
            bean.setId(id);
            bean.setTitle(id.toLowerCase());
            bean.setOnItemListener((type, item) -> tapped[0] = item.getId());
            actions.add(bean);
        }
        bar.init(actions);
        assertEquals(5, bar.getChildCount());
        bar.getChildAt(2).performClick();
        assertEquals("DEPARTMENT_SETTING", tapped[0]);
        // Built again from a shorter list, the bar holds only the new labels.
        bar.init(actions.subList(0, 1));
        assertEquals(1, bar.getChildCount());
    }

    // Only exact combinations of add (1), edit (2) and delete (4) grant buttons.
    @Test
    public void permissionMaskGrantsExactlyItsRights() {
        PermisstionUtils addEdit = new PermisstionUtils();
        addEdit.checkPermission(3);
        assertTrue(addEdit.isHasAddPermisstion());
        assertTrue(addEdit.isHasEditPermisstion());
        assertFalse(addEdit.isHasDeletePersmission());

        PermisstionUtils all = new PermisstionUtils();
        all.checkPermission(7);
        assertTrue(all.isHasAddPermisstion() && all.isHasEditPermisstion() && all.isHasDeletePersmission());

        PermisstionUtils loading = new PermisstionUtils();
        loading.checkPermission(256 | 1);
        assertFalse(loading.isHasAddPermisstion() || loading.isHasEditPermisstion() || loading.isHasDeletePersmission());

        PermisstionUtils none = new PermisstionUtils();
        none.checkPermission(0);
        assertFalse(none.isHasAddPermisstion() || none.isHasEditPermisstion() || none.isHasDeletePersmission());
    }
}
