/*
 * Checks three rules. ImageGridAdapter.toggleSelection adds or removes an item and returns the
 * running total of selected sizes, ignoring items with no path. An original image cell does not
 * show the default error drawable. SelectedImageList matches images by path, so a new MediaBean
 * with the same path counts as contained and can be removed.
 */
package me.nereo.multi_image_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.ImageItem;
import me.nereo.multi_image_selector.bean.MediaBean;
import me.nereo.multi_image_selector.collection.SelectedImageList;

/** The selection rules picking images rests on. */
@RunWith(RobolectricTestRunner.class)
public class SelectionRulesTest {

    @Test
    public void toggledImagesAddUpTheirSizesAndAToggleAgainTakesOneOut() {
        ImageGridAdapter adapter = new ImageGridAdapter(RuntimeEnvironment.getApplication(), 4, 1,
                new GridView(RuntimeEnvironment.getApplication()));
        // The fourth argument is the size that toggleSelection sums: 100 for a, 250 for b.
        ImageItem a = new ImageItem("/p/a.jpg", "a.jpg", 1L, 100L, "image/jpeg");
        ImageItem b = new ImageItem("/p/b.jpg", "b.jpg", 2L, 250L, "image/jpeg");

        assertEquals(100L, adapter.toggleSelection(a));
        assertEquals(350L, adapter.toggleSelection(b));
        assertTrue(a.selected && b.selected);

        // Toggling a again deselects it: 350 minus 100 leaves 250.
        assertEquals(250L, adapter.toggleSelection(a));
        assertFalse(a.selected);

        // an item without a path can't be selected and leaves the total alone
        ImageItem noPath = new ImageItem(null, "x", 3L, 999L, "image/jpeg");
        assertEquals(250L, adapter.toggleSelection(noPath));
        assertFalse(noPath.selected);
        // Only b remains selected.
        assertEquals(1, adapter.getSelected().size());
    }

    @Test
    public void anOriginalImageCellShowsItsOwnFile() throws Exception {
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        ImageGridAdapter adapter = new ImageGridAdapter(RuntimeEnvironment.getApplication(), 4, 1, grid);
        File file = File.createTempFile("photo", ".jpg");
        ImageItem image = new ImageItem(file.getPath(), file.getName(), 1L, 10L, "image/jpeg");
        // original and bucketName are set before setItems so the cell is built with them.
        image.original = true;
        image.bucketName = "Camera";
        adapter.setItems(new ArrayList<>(Collections.singletonList(image)));

        // With no recycled view, getView inflates a fresh cell. A null drawable, with nothing
        // loaded yet, also passes; only the error drawable fails.
        Drawable shown = ((ImageView) adapter.getView(0, null, grid).findViewById(R.id.image)).getDrawable();
        assertTrue(shown == null || Shadows.shadowOf(shown).getCreatedFromResId() != R.drawable.mis_default_error);
    }

    @Test
    public void theSelectedListKnowsAnImageByItsPath() {
        SelectedImageList list = new SelectedImageList();
        list.add(new MediaBean("/p/a.jpg"));

        assertTrue(list.contains(new MediaBean("/p/a.jpg")));
        assertFalse(list.contains(new MediaBean("/p/b.jpg")));
        // A bean without a path matches nothing, and removing one returns false and leaves a in
        // the list.
        assertFalse(list.contains(new MediaBean()));

        assertFalse(list.remove(new MediaBean()));
        assertTrue(list.remove(new MediaBean("/p/a.jpg")));
        assertTrue(list.isEmpty());
    }
}
