/*
 * Tests the helper behind the sectioned member pickers. It flattens sections into one row list for
 * its adapter and keeps the selection grouped by select type. Sections are added first, and
 * notifyDataSetChanged then builds the rows and the side index; presets given before their rows
 * arrive are matched to those rows by id. Selection goes through addToSelectUtils. Its effect
 * depends on the type's single or multi mode, on whether presets may be edited, and on whether
 * selection is enabled for the type.
 */
package com.ixlaren.memobile.view.sectionview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixlaren.memobile.view.item.AddressItemBean;
import com.ixlaren.memobile.view.item.IItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The sectioned list of the member pickers: header rows, the side index, and the selection rules
 * (single or multi per type, presets that may be locked).
 */
@RunWith(RobolectricTestRunner.class)
public class SectionAdapterHelperTest {

    /**
     * A user row of type "section_user" with its checkbox shown; every selection rule below keys
     * on this type.
     */
    private static AddressItemBean user(String id) {
        AddressItemBean bean = new AddressItemBean();
        bean.setId(id);
        bean.setTitle("user " + id);
        bean.setSelectType("section_user");
        bean.setShowLeftCheckBox(true);
        return bean;
    }

    private static Section section(String id, AddressItemBean... rows) {
        return new Section(id, id, new ArrayList<>(Arrays.asList(rows)));
    }

    @Test
    public void sectionsShowAHeaderRowBeforeTheirRowsAndIndexThem() {
        SectionAdapterHelper helper = new SectionAdapterHelper();
        helper.addSection(section("A", user("1"), user("2")));
        Section hidden = section("B", user("3"));
        hidden.setShowSection(false);
        helper.addSection(hidden);
        helper.addSection(section("C", user("4")));
        // The row list and index are built by this call, after all sections are added.
        helper.notifyDataSetChanged();

        List<AddressItemBean> rows = helper.getDataArrayList();
        // Six rows: header A and its two users, hidden B's one user without a header, then header
        // C and its user.
        assertEquals(6, rows.size());
        assertEquals(IItemView.ViewTypeEnum.SECTION.value(), rows.get(0).getViewType());
        assertEquals("3", rows.get(3).getId());
        assertEquals(IItemView.ViewTypeEnum.SECTION.value(), rows.get(4).getViewType());
        assertEquals(6, helper.getAdapter().getItemCount());
        // the index points at each section's first list position
        assertEquals("A", helper.getSectionIndex().get(0));
        // B has no header row, so its index entry points at its first user row, position 3.
        assertEquals("B", helper.getSectionIndex().get(3));
        assertEquals("C", helper.getSectionIndex().get(4));
    }

    @Test
    public void singleSelectReplacesTheSelectionMultiSelectAddsToIt() {
        SectionAdapterHelper helper = new SectionAdapterHelper();
        AddressItemBean a = user("1");
        AddressItemBean b = user("2");
        helper.addSection(section("A", a, b));

        // Single mode: selecting b replaces a in the selection and unchecks a's box.
        helper.setIsMutiSelect("section_user", false);
        assertTrue(helper.addToSelectUtils(true, a));
        assertTrue(helper.addToSelectUtils(true, b));
        assertEquals(Collections.singletonList(b), helper.getSelectMap().get("section_user"));
        assertFalse(a.isLeftCheckBoxIsChecked());
        assertTrue(b.isLeftCheckBoxIsChecked());

        helper.setIsMutiSelect("section_user", true);
        helper.addToSelectUtils(true, a);
        assertEquals(2, helper.getSelectedCount());
        // This returns false as b leaves the selection, while the locked preset below returns true
        // and stays selected.
        assertFalse(helper.addToSelectUtils(false, b));
        assertEquals(1, helper.getSelectedCount());
    }

    @Test
    public void lockedPresetsStaySelectedAndShowSelectedWhenTheirRowsCome() {
        SectionAdapterHelper helper = new SectionAdapterHelper();
        // Presets are locked and given before any section exists, so they wait until their rows
        // are added.
        helper.setIntentSelectedCanEdit(false);
        helper.initSelectDatas("section_user", Collections.singletonList(user("1")));

        AddressItemBean preset = user("1");
        helper.addSection(section("A", preset, user("2")));
        // A different object with the preset's id is checked when added, so presets are matched by
        // id.
        assertTrue(preset.isLeftCheckBoxIsChecked());
        // Only the preset id is locked; other rows in the same section stay editable.
        assertFalse(helper.getItemCanSelectEdit("1"));
        assertTrue(helper.getItemCanSelectEdit("2"));

        // unselecting a locked preset leaves it selected
        assertTrue(helper.addToSelectUtils(false, preset));
        assertEquals(1, helper.getSelectedCount());
    }

    @Test
    public void turningSelectionOffForATypeDropsItsSelection() {
        SectionAdapterHelper helper = new SectionAdapterHelper();
        AddressItemBean a = user("1");
        helper.addSection(section("A", a));
        helper.addToSelectUtils(true, a);

        // Disabling selection for the type clears its selected rows and also hides and unchecks
        // their checkboxes.
        helper.refreshCanSelect("section_user", false);
        assertEquals(0, helper.getSelectedCount());
        assertFalse(a.isShowLeftCheckBox());
        assertFalse(a.isLeftCheckBoxIsChecked());
    }
}
