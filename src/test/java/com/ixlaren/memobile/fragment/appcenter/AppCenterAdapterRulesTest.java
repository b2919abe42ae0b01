/*
 * Builds AppCenterAdapter straight from category beans and checks its section arithmetic.
 * setColumn pads each untyped category's own app list with empty apps up to a whole row, while a
 * typed category such as TYPE_ONE is counted as one item. A head view adds section 0 with no
 * items, which moves every category down by one section and every flat position down by one
 * header. The tests read counts, view types and items by section or by flat position.
 */
package com.ixlaren.memobile.fragment.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixlaren.memobile.fragment.appcenter.adapter.AppCenterAdapter;
import com.ixlaren.memobile.fragment.appcenter.bean.CategoryH5AppDisplayBean;
import com.ixlaren.memobile.fragment.appcenter.bean.H5AppDisplayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app center's grid rules: short rows are padded with placeholder apps, whole-category styles
 * are one item, the banner head shifts every section by one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterAdapterRulesTest {

    /**
     * App ids are the title plus an index (grid0 to grid4), so apps of different categories never
     * share an id; a null type is the padded grid style the tests use.
     */
    private static CategoryH5AppDisplayBean category(String title, Integer type, int apps) {
        CategoryH5AppDisplayBean bean = new CategoryH5AppDisplayBean();
        bean.setTitle(title);
        bean.setType(type);
        List<H5AppDisplayBean> list = new ArrayList<>();
        for (int i = 0; i < apps; i++) {
            H5AppDisplayBean app = new H5AppDisplayBean();
            app.setAppId(title + i);
            list.add(app);
        }
        bean.setAppList(list);
        return bean;
    }

    @Test
    public void shortRowsArePaddedOnlyInGridStyles() {
        CategoryH5AppDisplayBean grid = category("grid", null, 5);
        CategoryH5AppDisplayBean one = category("one", AppCenterAdapter.TYPE_ONE, 5);
        AppCenterAdapter adapter = new AppCenterAdapter(new ArrayList<>(Arrays.asList(grid, one)), null);
        adapter.setColumn(4);

        // Five apps in 4 columns fill one row and one cell of the next; rounding 5 up to 8 appends
        // placeholders at indexes 5, 6 and 7.
        assertEquals(8, grid.getAppList().size());
        assertFalse(grid.getAppList().get(4).isEmptyApp() && grid.getAppList().get(0).isEmptyApp());
        assertTrue(grid.getAppList().get(5).isEmptyApp());
        assertTrue(grid.getAppList().get(7).isEmptyApp());
        // a full row gets nothing more, and a whole-category style is never padded
        adapter.setColumn(4);
        // A second setColumn(4) leaves 8, which is already a multiple of 4.
        assertEquals(8, grid.getAppList().size());
        assertEquals(5, one.getAppList().size());

        // The grid section counts every padded app, 8; the TYPE_ONE section counts 1 however many
        // apps it holds.
        assertEquals(8, adapter.getSectionItemCount(0));
        assertEquals(1, adapter.getSectionItemCount(1));
    }

    @Test
    public void bannerHeadShiftsSectionsAndHasNoApps() {
        CategoryH5AppDisplayBean office = category("office", null, 2);
        CategoryH5AppDisplayBean tools = category("tools", AppCenterAdapter.TYPE_THREE, 3);
        AppCenterAdapter adapter = new AppCenterAdapter(new ArrayList<>(Arrays.asList(office, tools)), null);
        assertEquals(2, adapter.getSectionCount());

        adapter.setHeadView(new View(RuntimeEnvironment.getApplication()));
        // The counts below are read only after notifyAllSectionsDataSetChanged, which follows
        // setting the head.
        adapter.notifyAllSectionsDataSetChanged();
        // 2 categories plus the head section make 3.
        assertEquals(3, adapter.getSectionCount());
        assertEquals(0, adapter.getSectionItemCount(0));
        assertEquals(AppCenterAdapter.TYPE_HEADER, adapter.getSectionHeaderViewType(0));
        assertEquals(AppCenterAdapter.TYPE_DEFAULT, adapter.getSectionHeaderViewType(1));
        // Section 2 is tools, and its single item takes the category's TYPE_THREE.
        assertEquals(AppCenterAdapter.TYPE_THREE, adapter.getSectionItemViewType(2, 0));

        // positions: 0 head header, 1 office header, 2-3 office apps, 4 tools header, 5 tools item
        assertNull(adapter.getItem(0));
        // Position 3 is office's second app, and it is the same object the bean's list holds.
        assertSame(office.getAppList().get(1), adapter.getItem(3));
        // 6 is 3 headers plus 2 office apps plus 1 tools item; office is unpadded here because
        // setColumn is never called.
        assertEquals(6, adapter.getItemCount());
    }
}
